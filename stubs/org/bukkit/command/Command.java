// Stand-in for the Bukkit API (the Minecraft server's API, which is not rebuilt here): only what Poll uses.
package org.bukkit.command;

public abstract class Command {
  private final String name;

  protected Command(final String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
