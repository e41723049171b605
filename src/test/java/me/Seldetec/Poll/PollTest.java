/*
 * Drives the Poll plug-in end to end by joining typed command lines into one input stream, running
 * MinecraftServer over it and checking the printed "<player>: <message>" lines. Each run call
 * enables the plug-in, executes every line in order and disables it, so polls.db persists across
 * the several runs inside one test, while freshDatabase empties it before each test. assertSent
 * checks that messages appear in order but not necessarily next to each other; exact counts and
 * absences go through lines with Collections.frequency or contains.
 */
package me.Seldetec.Poll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.MinecraftServer;

// Each test types its commands into the stand-in server, which loads Poll from plugin.yml, on a fresh polls.db.
class PollTest {
  /**
   * Sender prefixes: a name, the single permission node that sender holds (hasPermission matches
   * only that exact node), then the command, with a trailing space so arguments can be appended.
   */
  private static final String ADMIN = "admin poll.admin /poll ";
  private static final String STEVE = "steve poll.user /poll ";
  /**
   * The one reply shared by a repeated vote, a missing option, an inactive poll and a missing
   * poll, as the vote test counts it.
   */
  private static final String REFUSED = "This poll or vote option does not exist or you already voted for it.";

  @BeforeEach
  void freshDatabase() {
    // delete returns false when no file exists, and that is ignored. Without this step, polls from
    // earlier tests remain and the ids the assertions expect (starting at 1) shift.
    new File("plugins/Poll/polls.db").delete();
  }

  private static String run(final String... lines) throws Exception {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Lines are joined without a trailing newline; readLine still returns the last one. The
    // PrintStream autoflushes, so all output is in the buffer when run returns.
    MinecraftServer.run(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")), new PrintStream(out, true, "UTF-8"));
    return out.toString("UTF-8");
  }

  private static List<String> lines(final String out) {
    // \R matches any line break, so output splits the same under either line separator; split
    // drops trailing empty strings.
    return Arrays.asList(out.split("\\R"));
  }

  // Each message must be sent, in this order.
  private static void assertSent(final String out, final String... messages) {
    final List<String> lines = lines(out);
    // from is the index just past the previous match. Example: messages A, B against lines [B, A,
    // B] find A at 1, set from to 2, then find B at 0 of the sublist and set from to 3, so a
    // repeated message must occur again later.
    int from = 0;
    for (final String message : messages) {
      final int found = lines.subList(from, lines.size()).indexOf(message);
      assertTrue(found >= 0, "not sent in order: " + message + "\n" + out);
      from += found + 1;
    }
  }

  @Test
  void enableCreatesTheTablesOnceAndDisableLogs() throws Exception {
    final List<String> logged = new ArrayList<>();
    // Keeps only each record's raw message text, with no level or formatting.
    final Handler handler = new Handler() {
      @Override
      public void publish(final LogRecord record) {
        logged.add(record.getMessage());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    Logger.getLogger("Minecraft").addHandler(handler);
    try {
      run(ADMIN + "create Best fruit?");
      assertSent(run(STEVE + "list"), "steve: [1] Best fruit?");
    } finally {
      Logger.getLogger("Minecraft").removeHandler(handler);
    }
    // Two runs give two enable/disable cycles, and the list must equal exactly these two messages,
    // so any other record logged to this logger during either enable fails the test.
    assertEquals(Arrays.asList("[Poll] Poll disabled!", "[Poll] Poll disabled!"), logged);
  }

  @Test
  void helpShowsTheAdminPartOnlyToAdmins() throws Exception {
    // With no subcommand, args is empty; "console" is a sender that is not a Player.
    final String out = run(STEVE, ADMIN, "console poll.admin /poll");
    assertSent(out, "steve: /poll list - shows all active polls", "admin: /poll list - shows all active polls", "admin:  -- Admin Only -- ",
        "console:  -- Admin Only -- ");
    // assertSent cannot show that a message is absent, so the split lines are searched directly.
    assertFalse(lines(out).contains("steve:  -- Admin Only -- "), out);
  }

  @Test
  void listShowsTheActivePolls() throws Exception {
    assertSent(run(STEVE + "list", ADMIN + "create Best fruit?", STEVE + "list"),
        "steve: There are no active polls.", "steve: All active polls listed.", "steve: [1] Best fruit?");
  }

  @Test
  void listInactiveShowsTenPollsAPage() throws Exception {
    assertSent(run(STEVE + "list inactive"), "steve: There are no inactive polls.");
    final List<String> commands = new ArrayList<>();
    // Eleven polls, each toggled inactive, get ids 1 to 11, so the inactive list needs two pages
    // of ten.
    for (int i = 1; i <= 11; i++) {
      commands.add(ADMIN + "create Question " + i);
      commands.add(ADMIN + "toggle " + i);
    }
    run(commands.toArray(new String[0]));
    final String first = run(STEVE + "list inactive");
    assertSent(first, "steve: Page [1/2]", "steve: [1] Question 1", "steve: [10] Question 10");
    assertFalse(lines(first).contains("steve: [11] Question 11"), first);
    final String second = run(STEVE + "list inactive 2");
    assertSent(second, "steve: Page [2/2]", "steve: [11] Question 11");
    assertFalse(lines(second).contains("steve: [1] Question 1"), second);
  }

  @Test
  void infoShowsTheQuestionWhetherVotedAndTheOptions() throws Exception {
    assertSent(run(ADMIN + "create Best fruit?", STEVE + "info 1", ADMIN + "addoption 1 1 Apple", STEVE + "info 1"),
        "steve: [Poll ID: 1] Best fruit?", "steve: Already voted: false", "steve: No options defined for this poll.",
        "steve: [Poll ID: 1] Best fruit?", "steve: Already voted: false", "steve: [1] Apple");
  }

  @Test
  void voteIsStoredForThePlayer() throws Exception {
    assertSent(run(ADMIN + "create Best fruit?", ADMIN + "addoption 1 1 Apple", STEVE + "vote 1 1", STEVE + "info 1"),
        "steve: Vote accepted!", "steve: Already voted: true");
  }

  @Test
  void createStoresTheQuestionAsTyped() throws Exception {
    assertSent(run(ADMIN + "create Who's the best?", STEVE + "info 1", "console poll.admin /poll create Best tool?", STEVE + "info 2"),
        "admin: Poll successfully created!", "steve: [Poll ID: 1] Who's the best?", "console: Poll successfully created!", "steve: [Poll ID: 2] Best tool?");
  }

  @Test
  void addOptionStoresTheNumberedOption() throws Exception {
    assertSent(run(ADMIN + "create Best fruit?", ADMIN + "addoption 1 3 Green apple", STEVE + "info 1"),
        "admin: Option 3 for poll id: 1 created.", "steve: [3] Green apple");
  }

  @Test
  void toggleSwitchesActiveAndInactive() throws Exception {
    // Each toggle flips the state, so the second toggle makes poll 1 active again.
    assertSent(run(ADMIN + "create Best fruit?", ADMIN + "toggle 1", STEVE + "list", STEVE + "list inactive", ADMIN + "toggle 1", STEVE + "list"),
        "admin: Poll toggled!", "steve: There are no active polls.", "steve: [1] Best fruit?",
        "admin: Poll toggled!", "steve: All active polls listed.", "steve: [1] Best fruit?");
  }

  @Test
  void resultCountsEachOptionUnderItsNumber() throws Exception {
    final String out = run(ADMIN + "create Best fruit?", ADMIN + "addoption 1 1 Apple", ADMIN + "addoption 1 2 Pear", ADMIN + "addoption 1 4 Plum",
        STEVE + "vote 1 2", "alex poll.user /poll vote 1 4", ADMIN + "result 1 active", ADMIN + "result 1", STEVE + "list",
        ADMIN + "create Best tool?", ADMIN + "result 2 active");
    // A row reads as the option number as given (4, not the third position), then its vote count.
    // Plain "result 1" sets the poll inactive, so steve's next list is empty; poll 2 has no votes
    // at all.
    assertSent(out, "admin: [Poll Result - 1] Results listed, poll remains active.", "admin: [ 1][ 0]Apple", "admin: [ 2][ 1]Pear", "admin: [ 4][ 1]Plum",
        "admin: [Poll Result - 1] Results listed, poll set to inactive.", "admin: [ 4][ 1]Plum", "steve: There are no active polls.",
        "admin: No votes for this poll.");
  }

  @Test
  void removeDeletesAnInactivePollWithItsOptionsAndVotes() throws Exception {
    // remove on an active poll is refused. After deletion, the next create reuses id 1 and shows
    // no options and no vote, which shows that options and votes were deleted with the poll.
    assertSent(run(ADMIN + "create Best fruit?", ADMIN + "addoption 1 1 Apple", STEVE + "vote 1 1", ADMIN + "remove 1", ADMIN + "toggle 1",
        ADMIN + "remove 1", STEVE + "info 1", ADMIN + "create Best tool?", STEVE + "info 1"),
        "admin: Poll still active, please toggle it first to inactive!", "admin: Poll (ID: 1) deleted!", "steve: There is no poll with id: 1",
        "steve: [Poll ID: 1] Best tool?", "steve: Already voted: false", "steve: No options defined for this poll.");
  }

  @Test
  void playersWithoutThePermissionAreRefused() throws Exception {
    // "-" matches no node, so the first three commands are refused; steve holds poll.user, so the
    // five admin commands are refused too, giving 8.
    final List<String> lines = lines(run("steve - /poll list", "steve - /poll info 1", "steve - /poll vote 1 1", STEVE + "create Best fruit?",
        STEVE + "addoption 1 1 Apple", STEVE + "toggle 1", STEVE + "result 1", STEVE + "remove 1", STEVE + "list"));
    assertEquals(8, Collections.frequency(lines, "steve: You don't have the permission to use that."), lines.toString());
    // Index 8 is the ninth line, which holds only if each refused command printed exactly one
    // line.
    assertEquals("steve: There are no active polls.", lines.get(8));
  }

  @Test
  void votesAreRefusedTwiceForMissingOptionsAndInactivePolls() throws Exception {
    final List<String> lines = lines(run(ADMIN + "create Best fruit?", ADMIN + "addoption 1 1 Apple", ADMIN + "create Best tool?", ADMIN + "addoption 2 1 Hammer",
        ADMIN + "toggle 2", STEVE + "vote 1 1", STEVE + "vote 1 1", "alex poll.user /poll vote 1 2", "alex poll.user /poll vote 2 1",
        "alex poll.user /poll vote 9 1", ADMIN + "result 1"));
    // steve's second vote is the only one refused for him.
    assertEquals(1, Collections.frequency(lines, "steve: " + REFUSED), lines.toString());
    // alex is refused for option 2 (missing), poll 2 (inactive) and poll 9 (missing).
    assertEquals(3, Collections.frequency(lines, "alex: " + REFUSED), lines.toString());
    // Apple shows exactly one vote, so the refused votes were not counted.
    assertTrue(lines.contains("admin: [ 1][ 1]Apple"), lines.toString());
  }

  @Test
  void tooFewArgumentsAreAnswered() throws Exception {
    // The trailing list shows that the run went on after every short command.
    assertSent(run(ADMIN + "vote 1", ADMIN + "create", ADMIN + "addoption 1 1", ADMIN + "info", ADMIN + "toggle", ADMIN + "result", ADMIN + "remove", STEVE + "list"),
        "admin: Not enough arguments. Use /poll vote (pollid) (option_nr)", "admin: Not enough arguments.", "admin: Not enough arguments.",
        "admin: No poll id given. Use /poll info (poll id)", "admin: Not enough arguments. Use /poll toggle <pollid>",
        "admin: Not enough arguments. Use /poll result <pollid>", "admin: Not enough arguments. Use /poll remove <pollid>", "steve: There are no active polls.");
  }

  @Test
  void pollIdsThatDoNotExistAreAnswered() throws Exception {
    assertSent(run(ADMIN + "info 9", ADMIN + "addoption 9 1 Apple", ADMIN + "toggle 9", ADMIN + "result 9", ADMIN + "remove 9"),
        "admin: There is no poll with id: 9", "admin: This poll does not exist.", "admin: No such poll!",
        "admin: Poll does not exist or it is not active.", "admin: No such poll");
    // Non-numeric ids must be answered by the plug-in; an exception reaching the server's catch
    // prints the internal-error text.
    final String out = run(ADMIN + "info x", ADMIN + "toggle x", ADMIN + "result x", ADMIN + "remove x");
    assertFalse(out.contains("An internal error occurred"), out);
  }
}
