// Stand-in for the Bukkit API (the Minecraft server's API, which is not rebuilt here): only what Poll uses.
package org.bukkit;

public enum ChatColor {
  AQUA('b'), GREEN('a'), YELLOW('e'), RED('c'), WHITE('f');

  private final char code;

  ChatColor(final char code) {
    this.code = code;
  }

  // The chat colour code: the section sign followed by the colour's character.
  @Override
  public String toString() {
    return "\u00A7" + this.code;
  }
}
