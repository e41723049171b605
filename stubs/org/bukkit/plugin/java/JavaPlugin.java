// Stand-in for the Bukkit API (the Minecraft server's API, which is not rebuilt here): only what Poll uses.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
    return false;
  }
}
