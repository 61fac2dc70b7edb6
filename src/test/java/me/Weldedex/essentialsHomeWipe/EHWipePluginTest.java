/*
 * Runs the home-wipe plugin end to end and checks both chat output and the Essentials user files
 * left on disk. Each test builds a fresh server folder, starts Server on its first typed line, and
 * dispatches lines as players ("NAME: /...") or as the console. It then stops the server and reads
 * everything the senders received. Tests that need their own config.yml write it before the first
 * line is typed. The reload test instead writes it mid-run and then sends reload.
 */
package me.Weldedex.essentialsHomeWipe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin on the stand-in server as the start does: a server folder with the worlds world and
 * world_nether, the op Admin, and Steve and Alex each with a home "base" in world and "farm" in world_nether.
 */
class EHWipePluginTest {
	/**
	 * These are offline-mode UUIDs, made the same way as the user file names in makeServerFolder,
	 * so homes(STEVE) reads Steve's file.
	 */
	private static final String STEVE = Server.offlineUuid("Steve").toString();
	private static final String ALEX = Server.offlineUuid("Alex").toString();
	/**
	 * The confirm/cancel line as printed: each component's text followed by its click command in
	 * angle brackets.
	 */
	private static final String BUTTONS = "[Confirm]  </wipehomes confirm>[Cancel]</wipehomes cancel>";
	/**
	 * Steve is not an op, so every admin-only form of the command gives him this.
	 */
	private static final String NO_PERMISSION = "[Steve] You do not have permission to use this command.";

	/**
	 * JUnit supplies a new folder for each test, so config and home edits never carry over between
	 * tests.
	 */
	@TempDir
	File folder;
	/**
	 * Players' and the console's messages share this stream; a player's lines are prefixed "[Name]
	 * ".
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * This stays null until the first type, which lets a test change config.yml before the plugin
	 * loads.
	 */
	private Server server;

	@BeforeEach
	void makeServerFolder() throws IOException {
		// An empty level.dat is enough, because the server only checks that the file exists.
		write("world/level.dat", "");
		write("world_nether/level.dat", "");
		// Only Admin is an op; Steve and Alex have only default permissions.
		write("ops.txt", "Admin");
		for (final String name : new String[] { "Steve", "Alex" }) {
			// Each user has one home per world, which fixes the expected counts: own homes in all
			// worlds 2, in one world 1, every home 4, every home in one world 2.
			write("plugins/Essentials/userdata/" + Server.offlineUuid(name) + ".yml", "lastAccountName: " + name + "\nhomes:\n"
					+ "  base: {world: world, x: 1.0, y: 64.0, z: 1.0}\n  farm: {world: world_nether, x: 5.0, y: 70.0, z: 5.0}\n");
		}
	}

	@Test
	void enableWritesTheConfigAndInfoFileAndRegistersTheCommandWithItsAlias() throws Exception {
		// The console sends the name and the alias with no arguments, and each answers with its
		// own usage text, which proves both are registered.
		final String output = run("wipehomes", "wipehome");
		final File data = new File(folder, "plugins/EssentialsHomeWipePlugin");
		assertTrue(read(new File(data, "config.yml")).contains("AutoCancelDuration: 10"));
		assertTrue(read(new File(data, "Custom Messages Info.txt")).startsWith("Line1: Prompt Message"));
		assertTrue(output.contains("Usage: /wipehomes allworlds me|all"), output);
		assertTrue(output.contains("Usage: /wipehome allworlds me|all"), output);
	}

	@Test
	void playerWipesOwnHomesInAllWorldsAfterConfirming() throws Exception {
		final String output = run("Steve: /wipehomes allworlds me", "Steve: /wipehomes confirm");
		assertTrue(output.contains("[Steve] Are you sure that you would like to delete all of your homes in all worlds? "
				+ "This will time out in 10 seconds."), output);
		assertTrue(output.contains("[Steve] " + BUTTONS), output);
		assertTrue(output.contains("[Steve] Successfully deleted 2 homes."), output);
		// homes() returns raw YAML text, so a deleted home is checked by its name no longer
		// appearing.
		assertFalse(homes(STEVE).contains("base") || homes(STEVE).contains("farm"));
		assertTrue(homes(ALEX).contains("base") && homes(ALEX).contains("farm"));
	}

	@Test
	void playerWipesOwnHomesInOneWorldOnly() throws Exception {
		final String output = run("Steve: /wipehomes world world_nether me", "Steve: /wipehomes confirm");
		assertTrue(output.contains("[Steve] Are you sure that you would like to delete all of your homes in the world called "
				+ "world_nether? This will time out in 10 seconds."), output);
		assertTrue(output.contains("[Steve] Successfully deleted 1 homes."), output);
		assertTrue(homes(STEVE).contains("base"));
		assertFalse(homes(STEVE).contains("farm"));
	}

	@Test
	void adminWipesNamedPlayersSkippingUnknownNames() throws Exception {
		// "alex" still resolves because the name lookup ignores case, and the Users list echoes it
		// as typed; Bob has no user file, so he is reported as invalid.
		final String output = run("Admin: /wipehomes allworlds other name alex Bob", "Admin: /wipehomes confirm");
		assertTrue(output.contains("[Admin] Invalid Usernames: [Bob]"), output);
		assertTrue(output.contains("in all worlds? This will time out in 10 seconds. Users: [alex]\n[Admin] " + BUTTONS), output);
		assertTrue(output.contains("[Admin] Successfully deleted 2 homes."), output);
		assertFalse(homes(ALEX).contains("base") || homes(ALEX).contains("farm"));
		assertTrue(homes(STEVE).contains("base") && homes(STEVE).contains("farm"));
	}

	@Test
	void adminWipesPlayersByUuidInOneWorldSkippingBadAndUnknownUuids() throws Exception {
		final String bob = Server.offlineUuid("Bob").toString();
		// Alex's cancel makes him join, so the server knows his name when his UUID is looked up;
		// Bob's UUID is well formed but has no user file.
		final String output = run("Alex: /wipehomes cancel", "Admin: /wipehomes world world other uuid not-a-uuid " + bob + " " + ALEX,
				"Admin: /wipehomes confirm");
		assertTrue(output.contains("[Admin] Invalid UUIDs: [not-a-uuid, " + bob + "]; Skipping."), output);
		assertTrue(output.contains("in the world called world? This will time out in 10 seconds. Users: [Alex]"), output);
		assertTrue(output.contains("[Admin] Successfully deleted 1 homes."), output);
		assertFalse(homes(ALEX).contains("base"));
		assertTrue(homes(ALEX).contains("farm") && homes(STEVE).contains("base"));
	}

	@Test
	void consoleWipesEveryHomeOfOfflinePlayersWithAPlainPrompt() throws Exception {
		// Console lines carry no "NAME: /" prefix.
		final String output = run("wipehomes allworlds all", "wipehomes confirm");
		assertTrue(output.contains("Are you sure that you would like to Delete Every Single Home In Every Single World? "
				+ "This will time out in 10 seconds. That's 4 home(s)."), output);
		// The console's prompt has no clickable buttons.
		assertFalse(output.contains("</wipehomes confirm>"), output);
		assertTrue(output.contains("Successfully deleted 4 homes."), output);
		assertFalse(homes(STEVE).contains("base") || homes(ALEX).contains("farm"));
	}

	@Test
	void adminWipesEveryHomeInOneWorld() throws Exception {
		final String output = run("Admin: /wipehomes world world all", "Admin: /wipehomes confirm");
		assertTrue(output.contains("[Admin] Are you sure that you would like to Delete Every Single Home in the world called world? "
				+ "This will time out in 10 seconds. That's 2 home(s)."), output);
		assertTrue(output.contains("[Admin] Successfully deleted 2 homes."), output);
		assertFalse(homes(STEVE).contains("base") || homes(ALEX).contains("base"));
		assertTrue(homes(STEVE).contains("farm") && homes(ALEX).contains("farm"));
	}

	@Test
	void cancelKeepsTheHomesAndANewWipeCancelsThePendingOne() throws Exception {
		type("Steve: /wipehomes allworlds me");
		assertTrue(CommandVerifier.hasVerifier(server.getPlayer("Steve")));
		type("Steve: /wipehomes cancel");
		assertFalse(CommandVerifier.hasVerifier(server.getPlayer("Steve")));
		final String output = run("Steve: /wipehomes allworlds me", "Steve: /wipehomes world world me", "Steve: /wipehomes confirm");
		// Splitting with limit -1 keeps trailing pieces, so two occurrences give 3 pieces and 3 -
		// 1 = 2: the explicit cancel plus the first prompt replaced by the second.
		assertEquals(2, output.split("\\[Steve\\] Operation Cancelled\\.", -1).length - 1, output);
		assertTrue(output.contains("[Steve] Successfully deleted 1 homes."), output);
		assertFalse(homes(STEVE).contains("base"));
		assertTrue(homes(STEVE).contains("farm"));
	}

	@Test
	void anUnansweredPromptTimesOut() throws Exception {
		// This is written before the server starts, so the timeout is 1 second.
		write("plugins/EssentialsHomeWipePlugin/config.yml", "AutoCancelDuration: 1\n");
		type("Steve: /wipehomes allworlds me");
		// Waiting 1.5 s passes the 1 s timeout, so the confirm after it must find nothing pending.
		Thread.sleep(1500);
		final String output = run("Steve: /wipehomes confirm");
		assertTrue(output.contains("This will time out in 1 seconds."), output);
		assertTrue(output.contains("[Steve] Operation Timed Out."), output);
		assertFalse(output.contains("Successfully"), output);
		assertTrue(homes(STEVE).contains("base") && homes(STEVE).contains("farm"));
	}

	@Test
	void confirmStopsTheTimerSoItCannotTimeOutTheNextPrompt() throws Exception {
		write("plugins/EssentialsHomeWipePlugin/config.yml", "AutoCancelDuration: 2\n");
		// At t=0 the prompt starts a 2 s timer and is confirmed at once.
		type("Steve: /wipehomes world world me", "Steve: /wipehomes confirm");
		Thread.sleep(1000);
		// The second prompt starts at about 1 s with its own timer due at about 3 s. If the first
		// timer had kept running, it would fire at 2 s and cancel this prompt.
		type("Steve: /wipehomes world world_nether me");
		Thread.sleep(1500);
		// This runs at about 2.5 s, after the first timer's due time and before the second one's.
		assertTrue(CommandVerifier.hasVerifier(server.getPlayer("Steve")));
		// run() with no lines stops the server, which drops the second prompt's pending timer, so
		// "Timed Out" can only come from the first timer.
		assertFalse(run().contains("Timed Out"));
	}

	@Test
	void reloadCancelsPendingPromptsAndRereadsTheConfig() throws Exception {
		type("Alex: /wipehomes allworlds me");
		// The server has already started, so these values take effect only at the reload.
		write("plugins/EssentialsHomeWipePlugin/config.yml", "NoPermissionMessage: '&cNope.'\nAutoCancelDuration: 3\n"
				+ "CustomMessages: ['Wipe [HOME_COUNT] homes within [AUTO_CANCEL_DURATION] seconds?']\n");
		// The console's reload cancels Alex's pending prompt. Alex's new prompt uses the custom
		// message (2 homes, 3 seconds). Steve lacks permission and gets the custom
		// NoPermissionMessage with its colour code stripped.
		final String output = run("wipehomes reload", "Alex: /wipehomes allworlds me", "Steve: /wipehomes reload");
		assertTrue(output.contains("[Alex] Operation Cancelled."), output);
		assertTrue(output.contains("EssentialsHomeWipePlugin: Plugin Reloaded."), output);
		assertTrue(output.contains("[Alex] Wipe 2 homes within 3 seconds?"), output);
		assertTrue(output.contains("[Steve] Nope."), output);
	}

	@Test
	void customMessagesReplaceTheBuiltInOnesByPosition() throws Exception {
		final StringBuilder config = new StringBuilder("CustomMessages:\n");
		// Each line is tagged with its position (LineN = index N-1) and every placeholder, so the
		// output shows which index each message used and which placeholders it filled.
		for (int line = 1; line <= 25; line++) {
			config.append("- 'Line").append(line).append(" [HOME_COUNT] [PLAYER_UUIDS] [DELETION_WORLD]'\n");
		}
		write("plugins/EssentialsHomeWipePlugin/config.yml", config.toString());
		final String output = run("Steve: /wipehomes allworlds me", "Steve: /wipehomes cancel",
				"Admin: /wipehomes world world other name Alex", "Admin: /wipehomes confirm",
				"Admin: /wipehomes allworlds other uuid bad", "Admin: /wipehomes world nowhere me", "wipehomes allworlds me");
		// Index 0 is the prompt for your own homes in all worlds; placeholders that prompt does
		// not fill stay literal.
		assertTrue(output.contains("[Steve] Line1 2 [PLAYER_UUIDS] [DELETION_WORLD]"), output);
		// Indexes 18 and 19 are the confirm and cancel button texts.
		assertTrue(output.contains("[Steve] Line19 2 [PLAYER_UUIDS] [DELETION_WORLD]  </wipehomes confirm>"
				+ "Line20 2 [PLAYER_UUIDS] [DELETION_WORLD]</wipehomes cancel>"), output);
		// Index 12 (prompt 0 + 12) replaces "Operation Cancelled."
		assertTrue(output.contains("[Steve] Line13 2"), output);
		// Index 3 is the prompt for named players in one world, with count 1, Alex's UUID and the
		// world name.
		assertTrue(output.contains("[Admin] Line4 1 [" + ALEX + "] world"), output);
		// Index 9 (prompt 3 + 6) is that wipe's success message.
		assertTrue(output.contains("[Admin] Line10 1"), output);
		// Index 24 reports the invalid UUIDs and leaves HOME_COUNT unfilled.
		assertTrue(output.contains("[Admin] Line25 [HOME_COUNT] [bad]"), output);
		// Index 21 is the unknown-world reply.
		assertTrue(output.contains("[Admin] Line22 "), output);
		// Index 22 is the console's not-a-player reply, which has no "[Name]" prefix, hence the
		// newline before it.
		assertTrue(output.contains("\nLine23 "), output);
	}

	@Test
	void refusalsNeedThePermissionAKnownWorldAPlayerAndEnoughArguments() throws Exception {
		final String output = run("Steve: /wipehomes allworlds all", "Steve: /wipehomes allworlds other name Alex",
				"Steve: /wipehomes world world all", "Steve: /wipehomes world world other name Alex", "Steve: /wipehomes reload",
				"Steve: /wipehomes world nowhere me", "wipehomes allworlds me", "wipehomes world world me",
				"Admin: /wipehomes allworlds other name", "Admin: /wipehomes world world", "Admin: /wipehome wipe");
		assertTrue(server.getPlayer("Admin").hasPermission("wipehomes.admin"));
		// Steve's first five lines (two "all", two "other" and reload) each need the admin
		// permission.
		assertEquals(5, output.split(java.util.regex.Pattern.quote(NO_PERMISSION), -1).length - 1, output);
		// The raw stream still holds the colour code, so this shows the refusal is sent red before
		// run strips codes.
		assertTrue(out.toString("UTF-8").contains("\u00A7cYou do not have permission"));
		assertTrue(output.contains("[Steve] This world does not exist."), output);
		// Two console wipes are refused; their replies start a line without a prefix.
		assertEquals(2, output.split("\nYou must be a player to send this command\\.", -1).length - 1, output);
		assertTrue(output.contains("[Admin] Usage: /wipehomes allworlds me|all\n"), output);
		assertTrue(output.contains("[Admin] Usage: /wipehome allworlds me|all\n"), output);
		// Admin gets three usage replies: the name list missing, the target missing, and an
		// unknown subcommand sent through the alias.
		assertEquals(3, output.split("\\[Admin\\] Usage", -1).length - 1, output);
		assertFalse(output.contains("Are you sure"), output);
	}

	@Test
	void messageIndexesFollowTheLinesOfTheInfoFile() {
		int prompt = 0;
		for (final WipeType wipeType : WipeType.values()) {
			for (final WorldSelection world : WorldSelection.values()) {
				// Example with two world selections: the first type gives prompts 0 and 1, the
				// next 2 and 3, and so on. Indexes 18, 19 and 20 are shared, and each prompt's
				// other two messages sit 6 and 12 further on.
				assertArrayEquals(new int[] { prompt, 18, 19, prompt + 6, prompt + 12, 20 }, wipeType.getCustomMessageIndexes(world));
				prompt++;
			}
		}
	}

	private void write(final String path, final String text) throws IOException {
		final File file = new File(folder, path);
		// Parent folders are created so config.yml can be written before the plugin makes its own
		// folder.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(final File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private String homes(final String uuid) throws IOException {
		return read(new File(folder, "plugins/Essentials/userdata/" + uuid + ".yml"));
	}

	/** Dispatches the lines as typed, starting the server first. */
	private void type(final String... lines) throws Exception {
		// The server starts lazily, so a test can prepare files first and later calls reuse the
		// same server.
		if (server == null) {
			server = new Server(folder, new PrintStream(out, true, "UTF-8"));
			server.start();
		}
		for (final String line : lines) {
			server.dispatch(line);
		}
	}

	/** Types the lines, stops the server and gives what the senders received, colour codes removed. */
	private String run(final String... lines) throws Exception {
		type(lines);
		// Stopping waits for running tasks, so async output and file deletions are complete before
		// reading; pending delayed tasks are dropped.
		server.stop();
		// Each section sign and the character after it are removed, so assertions compare plain
		// text.
		return out.toString("UTF-8").replaceAll("\u00A7.", "");
	}
}
