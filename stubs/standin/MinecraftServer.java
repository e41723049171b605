// Stand-in for the Minecraft server (a host program that is not rebuilt): it does the host's part for Poll and no more.
// It reads plugin.yml, creates the plug-in and enables it, then runs one typed command a line from its input,
// "<player> <permission> /<command> [args...]" (permission: poll.admin, poll.user or - for none), and disables
// the plug-in at the end of input. Every message a player is sent is printed as "<player>: <message>". The name
// "console" stands for the server console, a sender that is not a player.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class MinecraftServer {
  public static void main(final String[] args) throws Exception {
    run(System.in, System.out);
  }

  public static void run(final InputStream in, final PrintStream out) throws Exception {
    final Map<String, Object> description = new Yaml().load(MinecraftServer.class.getResourceAsStream("/plugin.yml"));
    final Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
    new File("plugins").mkdirs();
    final JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.onEnable();
    final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
    String line;
    while ((line = reader.readLine()) != null) {
      final String[] words = line.trim().split("\\s+");
      if (words.length < 3 || !words[2].startsWith("/")) {
        continue;
      }
      final CommandSender sender = words[0].equals("console") ? new Sender(words[0], words[1], out) : new OnlinePlayer(words[0], words[1], out);
      final String label = words[2].substring(1);
      if (!commands.containsKey(label)) {
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        continue;
      }
      try {
        if (!plugin.onCommand(sender, new Command(label) { }, label, Arrays.copyOfRange(words, 3, words.length))) {
          sender.sendMessage((String) commands.get(label).get("usage"));
        }
      } catch (Throwable e) {
        e.printStackTrace();
        sender.sendMessage("An internal error occurred while attempting to perform this command");
      }
    }
    plugin.onDisable();
  }

  private static class Sender implements CommandSender {
    private final String name;
    private final String permission;
    private final PrintStream out;

    Sender(final String name, final String permission, final PrintStream out) {
      this.name = name;
      this.permission = permission;
      this.out = out;
    }

    @Override
    public void sendMessage(final String message) {
      // Colour codes are stripped before printing here, whereas a real player receives them.
      this.out.println(this.name + ": " + message.replaceAll("\u00A7.", ""));
    }

    @Override
    public boolean hasPermission(final String node) {
      // Only the one typed node passes. In Bukkit, by contrast, operator status, permission
      // defaults and child nodes can also grant a permission.
      return node.equals(this.permission);
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  private static class OnlinePlayer extends Sender implements Player {
    OnlinePlayer(final String name, final String permission, final PrintStream out) {
      super(name, permission, out);
    }
  }
}
