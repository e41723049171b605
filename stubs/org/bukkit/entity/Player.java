// Stand-in for the Bukkit API (the Minecraft server's API, which is not rebuilt here): only what Poll uses.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
