// Stand-in for the Bukkit API (the Minecraft server's API, which is not rebuilt here): only what Poll uses.
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String message);

  boolean hasPermission(String name);
}
