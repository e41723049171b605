/*
 * Runs a server chat plugin that stores polls, their numbered options and one vote per player per
 * poll in a local SQLite database. onEnable creates the plugin folder and opens the database,
 * which is kept in the shared dbManage field. Every "/poll" subcommand is routed by onCommand to a
 * helper method after a permission check. The helpers build SQL text, run it through dbManage, and
 * report results back to the sender as coloured chat lines. Votes are keyed by the sender's string
 * form, so voting and the "already voted" check must build that key the same way.
 */
package me.Seldetec.Poll;

import com.alta189.sqlLibrary.SQLite.sqlCore;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Poll extends JavaPlugin {

  /**
   * Writes to the server's shared "Minecraft" logger; logPrefix tags each line as coming from this
   * plugin.
   */
  Logger log = Logger.getLogger("Minecraft");
  public String version = "1.2.5";
  /**
   * A relative path, so it resolves against the server's working directory; the database file is
   * placed here.
   */
  public File pFolder = new File("plugins/Poll");
  public String logPrefix = "[Poll] ";
  /**
   * Set in onEnable and used by every query helper, so none of them may run before the plugin is
   * enabled.
   */
  public sqlCore dbManage;
  
  @Override
  public void onEnable() {
    // The folder has to exist before the database file can be created inside it.
    this.createPluginFolder();
    this.dbManage = new sqlCore(this.log,this.logPrefix,"polls",this.pFolder.getPath());
    this.dbManage.initialize();
    // The three tables are created together, and only when "polls" is missing. poll_options and
    // users_poll_vote both refer back to polls by id. The (id_poll, username) primary key allows a
    // single vote row per player per poll.
    if (!this.dbManage.checkTable("polls")) {
      final String query1 = "CREATE TABLE polls ( 'id' INTEGER PRIMARY KEY, 'poll' VARCHAR(100), 'enddate' VARCHAR(40), 'active' VARCHAR(5) DEFAULT 'true')";
      final String query2 = "CREATE TABLE poll_options ( 'id' INTEGER PRIMARY KEY, 'id_poll' INTEGER, 'name' TEXT,  'option_nr' INTEGER, FOREIGN KEY(id_poll) REFERENCES polls(id))";
      final String query3 = "CREATE TABLE users_poll_vote ( 'id_poll' INTEGER, 'username' VARCHAR(16), 'id_option' INTEGER, PRIMARY KEY(id_poll, username), FOREIGN KEY(id_poll) REFERENCES polls(id), FOREIGN KEY(id_option) REFERENCES poll_options(id))";
      this.dbManage.createTable(query1);
      this.dbManage.createTable(query2);
      this.dbManage.createTable(query3);
    }
  }
  
  @Override
  public void onDisable() {
    // Checks for null because onDisable can be reached without dbManage having been assigned.
    if (dbManage != null) {
      dbManage.close();
    }
    this.log.info(logPrefix + "Poll disabled!");
  }
  @Override
  public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
    if (cmd.getName().equalsIgnoreCase("poll")) {
      // With no arguments the help is printed and false is returned, so Bukkit also shows the
      // command's usage text.
      if (args.length == 0) {
        sender.sendMessage(ChatColor.AQUA + this.logPrefix + "v" + this.version + "- help menu");
        sender.sendMessage(ChatColor.GREEN + "/poll list" + ChatColor.YELLOW + " - shows all active polls");
        sender.sendMessage(ChatColor.GREEN + "/poll info <pollid>" + ChatColor.YELLOW + " - shows all informations belonging to a poll");
        sender.sendMessage(ChatColor.GREEN + "/poll vote <pollid> <option number>" + ChatColor.YELLOW + " - used to vote");
        sender.sendMessage(ChatColor.GREEN + "/poll list inactive <pagenumber>" + ChatColor.YELLOW + " - shows all inactive polls");
        sender.sendMessage(ChatColor.GREEN + "/poll" + ChatColor.YELLOW + " - shows the help of poll");
        // Admin-only commands are listed only to senders who hold poll.admin.
        if (sender.hasPermission("poll.admin")) {
          sender.sendMessage(ChatColor.RED + " -- Admin Only -- ");
          sender.sendMessage(ChatColor.GREEN + "/poll create <pollquestion>" + ChatColor.YELLOW + " - creates a poll with that question");
          sender.sendMessage(ChatColor.GREEN + "/poll addoption <pollid> <option number> <option>");
          sender.sendMessage(ChatColor.YELLOW + " - adds an option to an existing poll");
          sender.sendMessage(ChatColor.GREEN + "/poll toggle <pollid>" + ChatColor.YELLOW + " - toggles a poll active/inactive ");
          sender.sendMessage(ChatColor.GREEN + "/poll result <pollid> (active)" + ChatColor.YELLOW + " - evaluates the poll and sets it");
          sender.sendMessage(ChatColor.YELLOW + " to inactive (active will leave the poll active)");
          sender.sendMessage(ChatColor.GREEN + "/poll remove <pollid>" + ChatColor.YELLOW + " - completly deletes a poll with all options and votes regarding to it");
        }
        return false;
      }
      if (args[0].equalsIgnoreCase("list")) {
        if (sender.hasPermission("poll.admin") || sender.hasPermission("poll.user")) {
          // "/poll list" and "/poll list <anything but inactive>" both show active polls. "/poll
          // list inactive" defaults to page 1 when no page number is given.
          if (args.length > 1) {
            if (args[1].equalsIgnoreCase("inactive")) {
              if (args.length >= 3) {
                try {
                  this.getInActivePolls(sender, Integer.parseInt(args[2]));
                } catch (NumberFormatException e) {
                  e.printStackTrace();
                } catch (SQLException e) {
                  e.printStackTrace();
                }
              }
              else {
                try {
                  this.getInActivePolls(sender, 1);
                } catch (SQLException e) {
                  e.printStackTrace();
                }
              }
            }
            else {
              try {
                this.getActivePolls(sender);
              } catch (SQLException e) {
                e.printStackTrace();
              }
              }
          }
          else {
            try {
              this.getActivePolls(sender);
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        }
        else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      }
      else if (args[0].equalsIgnoreCase("vote")) {
        if (sender.hasPermission("poll.admin") || sender.hasPermission("poll.user")) {
          if (args.length < 3) {
            sender.sendMessage(ChatColor.YELLOW + "Not enough arguments. Use /poll vote (pollid) (option_nr)");
          } else {
            try {
              // The poll id and the option number must both parse as integers; otherwise nothing
              // is sent to the player.
              this.pollVote(Integer.parseInt(args[1]),Integer.parseInt(args[2]), sender);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        } else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      }
      else if (args[0].equalsIgnoreCase("create")) {
        if (sender.hasPermission("poll.admin")) {
          // Everything after "create" becomes the question, so multi-word questions need no
          // quoting.
          if (args.length >= 2) {
            if (this.createPoll(args)) {
              sender.sendMessage(ChatColor.GREEN + "Poll successfully created!");
            }
            else {
              sender.sendMessage(ChatColor.RED + "Error, poll not created!");
            }
          } else {
            sender.sendMessage(ChatColor.YELLOW + "Not enough arguments.");
          }
        } else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      }
      else if (args[0].equalsIgnoreCase("addoption")) {
        if (sender.hasPermission("poll.admin")) {
          if (args.length < 4) {
            sender.sendMessage(ChatColor.RED + "Not enough arguments.");
          } else {
            try {
              // args[1] is parsed once for the existence check and again for the insert and the
              // reply. Because the option number in args[2] is parsed inside addOption's argument
              // list, a bad value aborts the call before anything is inserted.
              if (this.checkIfPollExist(Integer.parseInt(args[1]))) {
                this.addOption(Integer.parseInt(args[1]), Integer.parseInt(args[2]), args);
                sender.sendMessage(ChatColor.GREEN + "Option " + ChatColor.WHITE + Integer.parseInt(args[2]) + ChatColor.GREEN + " for poll id: " + ChatColor.WHITE + Integer.parseInt(args[1]) + ChatColor.GREEN + " created.");
              } else {
                sender.sendMessage(ChatColor.YELLOW + "This poll does not exist.");
              }
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        } else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      }
      else if (args[0].equalsIgnoreCase("info")) {
        if (sender.hasPermission("poll.admin") || sender.hasPermission("poll.user")) {
          if (args.length <= 1) {
            sender.sendMessage(ChatColor.YELLOW + "No poll id given. Use /poll info (poll id)");
          } else {
            try {
              Integer pollid = Integer.parseInt(args[1]);
              if (this.checkIfPollExist(pollid)) {
                this.infoPoll(pollid,sender);
              } else {
                sender.sendMessage(ChatColor.RED + "There is no poll with id: " + ChatColor.YELLOW + Integer.parseInt(args[1]));
              }
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        } else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      }
      else if (args[0].equalsIgnoreCase("toggle")) {
        if (sender.hasPermission("poll.admin")) {
          if (args.length >= 2) {
            try {
              Integer pollid = Integer.parseInt(args[1]);
              if (this.checkIfPollExist(pollid)) {
                // The poll is flipped between active and inactive. The same command is used to
                // close a poll and to reopen it.
                this.togglePoll(Integer.parseInt(args[1]));
                sender.sendMessage(ChatColor.GREEN + "Poll toggled!");
              } else {
                sender.sendMessage(ChatColor.RED + "No such poll!");
              }
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          } else {
            sender.sendMessage(ChatColor.RED + "Not enough arguments. Use /poll toggle <pollid>");
          }
        } else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      } 
      else if (args[0].equalsIgnoreCase("result")) {
        if (sender.hasPermission("poll.admin")) {

          if (args.length >= 2) {
            // A poll is closed unless exactly three arguments are given and the third is "active".
            // For example, "/poll result 4 active" only lists results, while "/poll result 4" also
            // deactivates poll 4.
            Boolean deactivate = true;
            if ((args.length == 3) && args[2].equalsIgnoreCase("active")) {
              deactivate = false;
            }
            try {
              Integer pollid = Integer.parseInt(args[1]);
              this.pollEnd(pollid,sender, deactivate);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          } else {
            sender.sendMessage(ChatColor.YELLOW + "Not enough arguments. Use /poll result <pollid>");
          }
        } else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      }
      else if (args[0].equalsIgnoreCase("remove")) {
        if (sender.hasPermission("poll.admin")) {
          // Requires exactly one id. A poll must be inactive before it can be removed, so an open
          // poll cannot be deleted by accident.
          if (args.length == 2) {
            try {
              Integer pollid = Integer.parseInt(args[1]);
              if (this.checkIfPollExist(pollid)) {
                try {
                  if (this.checkIfPollIsActive(pollid) == false) {
                    try {
                      this.removePoll(pollid, sender);
                    } catch (SQLException e) {
                      e.printStackTrace();
                    }
                  } else {
                    sender.sendMessage(ChatColor.RED + "Poll still active, please toggle it first to inactive!");
                  }
                } catch (SQLException e) {
                  e.printStackTrace();
                }
              } else {
                sender.sendMessage(ChatColor.RED + "No such poll");
              }
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          } else {
            sender.sendMessage(ChatColor.YELLOW + "Not enough arguments. Use /poll remove <pollid>");
          }
        } else {
          sender.sendMessage(ChatColor.YELLOW + "You don't have the permission to use that.");
        }
      }
      return true;
    }
    return false;
  }
  public void createPluginFolder() { 
    // mkdir creates only the last directory level, so this relies on "plugins" already existing.
    if (!pFolder.exists()) {
      pFolder.mkdir();
    }

  }
  public void getActivePolls(CommandSender sender) throws SQLException {
    String query = "SELECT * FROM polls WHERE active = 'true' ";
    ResultSet result = this.dbManage.sqlQuery(query);
    // The first next() both checks for rows and positions the cursor on the first one. The
    // do/while then prints that row before advancing.
    if(result.next() == true){
      sender.sendMessage(ChatColor.GREEN+"All active polls listed.");
      do {
        String activepoll = result.getString("poll");
        Integer pollid = result.getInt("id");
        sender.sendMessage(ChatColor.AQUA+"["+pollid+"] " +ChatColor.YELLOW+activepoll);
      }
      while(result.next());
    } else {
      sender.sendMessage(ChatColor.YELLOW+"There are no active polls.");
    }
  }
  /**
   * Paginates in Java, not in SQL. It fetches every inactive poll and prints only rows whose
   * running index n (starting at 1) falls in (currentpage-1)*10 < n <= currentpage*10.
   */
  public void getInActivePolls(CommandSender sender, Integer currentpage) throws SQLException {
    String query = "SELECT * FROM polls WHERE active = 'false' ";
    String query_page = "SELECT count (*) as count FROM polls WHERE active = 'false'";
    ResultSet page_result = this.dbManage.sqlQuery(query_page);
    int pollcounter = page_result.getInt("count");
    // Ceiling division into pages of ten. For example, 23 inactive polls give (23+9)/10 = 3 pages,
    // and 20 give 29/10 = 2.
    int numberofpages = (pollcounter +9) /10;
    int n =1;
    ResultSet result = this.dbManage.sqlQuery(query);
    if(result.next() == true){
      sender.sendMessage(ChatColor.GREEN+"All inactive polls listed.");
      // The requested page is not range-checked. Asking for page 5 of 3 prints the header and then
      // no rows.
      sender.sendMessage(ChatColor.YELLOW+"Page [" + ChatColor.GREEN + currentpage + "/" + numberofpages + ChatColor.YELLOW + "]");
      do {
        // On page 2, rows 11 through 20 are printed and all others are skipped. n is incremented
        // on both branches so it keeps counting every row.
        if(n<=currentpage*10 && n > (currentpage -1) *10){
          String inactivepoll = result.getString("poll");
          Integer pollid = result.getInt("id");
          sender.sendMessage(ChatColor.AQUA+"["+pollid+"] " +ChatColor.YELLOW+inactivepoll);
          n++;
        } else {
          n++;
        }
      }
      while(result.next());
    } else {
      sender.sendMessage(ChatColor.YELLOW+"There are no inactive polls.");
    }
  }
  /**
   * The question is built from every argument after the subcommand. createPoll reports success no
   * matter what the insert does.
   */
  public boolean createPoll(String[] args) {
    // Single quotes are doubled so the question stays inside the quoted SQL literal. The id comes
    // from the INTEGER PRIMARY KEY, and active takes its 'true' default.
    String query = "INSERT INTO polls (poll) VALUES ('"+arrayToString(args , 1).replace("'", "''")+"')";
    this.dbManage.insertQuery(query);
    return true;
  }
  /**
   * id is the primary key, so the count can only be 0 or 1; any other value is treated as "not
   * found".
   */
  public boolean checkIfPollExist(Integer pollid) throws SQLException {
    String query = "SELECT count (*) as count FROM polls WHERE id = '"+pollid+"'";
    ResultSet result = this.dbManage.sqlQuery(query);
    int count = result.getInt("count");
    if (count == 1) {
      return true;
    }

    return false;
  }
  /**
   * Matches on option_nr, the number the admin assigned, not on the row id of poll_options.
   */
  public boolean checkIfPollOptionExist(Integer pollid, Integer optionid) throws SQLException {
    String query = "SELECT * FROM poll_options WHERE id_poll = '"+pollid+"' AND option_nr = '"+optionid+"'";
    ResultSet result = this.dbManage.sqlQuery(query);
    if(result.next() == true){
      return true;
    } else {
      return false;
    } 
  }
  public boolean checkIfPollIsActive(Integer pollid) throws SQLException {
    String query = "SELECT * FROM polls WHERE active = 'true' AND id = '"+pollid+"'";
    ResultSet result = this.dbManage.sqlQuery(query);
    if(result.next() == true) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * The option text starts at args[3], after "addoption", the poll id and the option number.
   * onCommand guarantees at least four arguments. Nothing here prevents two options in one poll
   * from sharing an option number.
   */
  public void addOption(Integer pollid, Integer optionid, String[] option) {
    String voteoption = arrayToString(option , 3).replace("'", "''");
    String query = "INSERT INTO poll_options (id_poll, name, option_nr) VALUES ('"+pollid+"','"+voteoption+"','"+optionid+"')";
    this.dbManage.insertQuery(query);
  }
  /**
   * Shows the question, whether this sender has voted, and each option as "[number] text" in query
   * order.
   */
  public void infoPoll(Integer pollid, CommandSender sender) throws SQLException {
    String query_polls = "SELECT * FROM polls WHERE id = '"+pollid+"'";
    ResultSet result_polls = this.dbManage.sqlQuery(query_polls);
    // Only a null result is treated as missing. Callers in this class check checkIfPollExist
    // first.
    if (result_polls == null) {
      sender.sendMessage("Error: No poll found");
    } else {
      String query_options ="SELECT * FROM poll_options WHERE id_poll = '"+pollid+"'";
      ResultSet result_poll_options = this.dbManage.sqlQuery(query_options);
      String poll = result_polls.getString("poll");
      sender.sendMessage(ChatColor.GREEN + "[Poll ID: " + ChatColor.WHITE + pollid+ ChatColor.GREEN +"] "+ ChatColor.YELLOW + poll );
      // The flag comes from checkIfPlayerVoted, so it reflects the same username key that pollVote
      // stores.
      sender.sendMessage(ChatColor.YELLOW + "Already voted: " + ChatColor.AQUA + this.checkIfPlayerVoted(pollid, sender));
      if(result_poll_options.next()) {
        do{ 
          Integer vote_option_nr = result_poll_options.getInt("option_nr");
          String name = result_poll_options.getString("name");
          sender.sendMessage(ChatColor.AQUA +"["+vote_option_nr+"] " + ChatColor.YELLOW + name );
        } while (result_poll_options.next());
      } else {
        sender.sendMessage(ChatColor.YELLOW+"No options defined for this poll.");
      }
    }
  }
  /**
   * Checks run in order: poll exists, sender has not voted, option exists, poll is active. The
   * first failure short-circuits the rest, and every failure sends the same combined message.
   */
  public boolean pollVote(Integer pollid,Integer option_id,CommandSender sender) throws SQLException {
    if (!this.checkIfPollExist(pollid) || this.checkIfPlayerVoted(pollid,sender) || !this.checkIfPollOptionExist(pollid,option_id) || this.checkIfPollIsActive(pollid) == false) {
      sender.sendMessage(ChatColor.RED + "This poll or vote option does not exist or you already voted for it.");
      return false;
    } else {
      // The sender's toString() is the stored username. checkIfPlayerVoted concatenates the sender
      // the same way, so the two keys match.
      String player = sender.toString();
      // The id_option column receives the option number the player typed. resultPoll counts votes
      // by that number.
      String query = "INSERT INTO users_poll_vote (id_poll, username, id_option) VALUES ('"+pollid+"','"+player+"','"+option_id+"')";
      this.dbManage.insertQuery(query);
      sender.sendMessage(ChatColor.GREEN+"Vote accepted!");
      return true;
    }
  }
  /**
   * Any row for this poll and this sender's string form means they have already voted.
   */
  public boolean checkIfPlayerVoted(Integer pollid, CommandSender sender) throws SQLException {
    String query = "SELECT username FROM users_poll_vote WHERE id_poll = '"+pollid+"' AND username = '"+sender+"'";
    ResultSet result = this.dbManage.sqlQuery(query);
    if(result.next() == false) {
      return false;
    } else {
      return true;
    }
  }
  /**
   * Only an existing, active poll can be evaluated. Results are printed after the optional toggle,
   * which changes only the flag, so the vote counts are the same either way.
   */
  public void pollEnd(Integer pollid, CommandSender sender, Boolean deactivate) throws SQLException{
    if (this.checkIfPollExist(pollid) == false || this.checkIfPollIsActive(pollid) == false) {
      sender.sendMessage(ChatColor.RED+"Poll does not exist or it is not active.");
    } 
    else {
      String currentstate = "remains active";
      // The status line is chosen from the deactivate flag before the toggle actually runs.
      if(deactivate) {
        currentstate = "set to inactive";
      }
      sender.sendMessage(ChatColor.GREEN +"[Poll Result - "+pollid+ "] "+ ChatColor.YELLOW+"Results listed, poll "+currentstate+".");
      if (deactivate) {
        // The poll was just confirmed active, so toggling here always sets it to inactive.
        this.togglePoll(pollid);
      }
      this.resultPoll(pollid, sender);
    }
  }
  /**
   * Reads the current flag and writes its opposite. Any stored value other than "true"
   * (case-insensitive) becomes 'true'.
   */
  public void togglePoll(Integer pollid) throws SQLException {
    String query = "SELECT * FROM polls WHERE id = '"+pollid+"'";
    ResultSet result = this.dbManage.sqlQuery(query);
    String status = result.getString("active");
    if (status.equalsIgnoreCase("true")) {
      String query_setFalse = "UPDATE polls SET active = 'false' WHERE id = '"+pollid+"'";
      this.dbManage.updateQuery(query_setFalse);
    } else {
      String query_setTrue = "UPDATE polls SET active = 'true' WHERE id = '"+pollid+"'";
      this.dbManage.updateQuery(query_setTrue);
    }
  }
  /**
   * n is the number of options defined for the poll, and m starts at 1. So the listing runs when
   * at least one option exists, and otherwise reports no votes.
   */
  public void resultPoll(Integer pollid, CommandSender sender) throws SQLException {
    Integer m = 1;
    String query = "SELECT count (*) as count FROM poll_options WHERE id_poll = '"+pollid+"'";
    // Options are listed in ascending option number, so results appear in the order the admin
    // numbered them.
    String query_name = "SELECT * FROM poll_options WHERE id_poll = '"+pollid+"' ORDER BY option_nr ASC";
    ResultSet result = this.dbManage.sqlQuery(query);
    ResultSet result_name = this.dbManage.sqlQuery(query_name);
    Integer n = result.getInt("count");
    String query_votes = "";
    Integer votes = 0;
    if (n >= m) {
      if(result_name.next()) {
        do{
          // m is reused to hold each option's number, which is then matched against the id_option
          // values stored by pollVote.
          m = result_name.getInt("option_nr");
          // A separate count query runs for each option. A poll with three options issues three
          // extra queries, and options with no votes show a count of 0.
          query_votes = "SELECT count (*) as count FROM users_poll_vote WHERE id_option = '"+m+"' AND id_poll = '"+pollid+"'";
          ResultSet result_votes = this.dbManage.sqlQuery(query_votes);
          votes = result_votes.getInt("count");
          String name = result_name.getString("name");
          sender.sendMessage(ChatColor.AQUA + "[ "+m+"]" +ChatColor.GREEN+"["+ " " + votes+ "]"+ ChatColor.YELLOW + name);
        }
        while(result_name.next());
      }
    } else {
      sender.sendMessage(ChatColor.YELLOW+"No votes for this poll.");
    }
  }
  public void removePoll(Integer pollid, CommandSender sender) throws SQLException {
    // Deletion runs child tables first: votes, then options, then the poll row. This way no vote
    // or option is left pointing at a deleted poll id.
    String query1 = "DELETE from users_poll_vote WHERE id_poll = '"+pollid+"'";
    String query2 = "DELETE from poll_options WHERE id_poll = '"+pollid+"'";
    String query3 = "DELETE from polls WHERE id = '"+pollid+"'";
    this.dbManage.deleteQuery(query1); this.dbManage.deleteQuery(query2); this.dbManage.deleteQuery(query3);
    sender.sendMessage(ChatColor.GREEN+"Poll (ID: "+ChatColor.AQUA+pollid+ChatColor.GREEN+") deleted!");
  }
  // Joins the arguments from index n on with spaces; "NULL" when there are none.
  public String arrayToString(String[] args, Integer n) {
    // Returns the literal text "NULL" when no words follow index n. The create and addoption
    // callers check argument counts first, so they always pass at least one word.
    if (n >= args.length) 
      return "NULL";
    String polltext = "";
    // n is advanced in place; it is a local reference, so the caller's value is unchanged. For
    // example, ["create","Best","color?"] from index 1 gives "Best color? " and trim() turns it
    // into "Best color?".
    for (; n < args.length; n++) {
      polltext = polltext + args[n] + " ";
    }
    return polltext.trim();
  }

}
