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
	private static final String STEVE = Server.offlineUuid("Steve").toString();
	private static final String ALEX = Server.offlineUuid("Alex").toString();
	private static final String BUTTONS = "[Confirm]  </wipehomes confirm>[Cancel]</wipehomes cancel>";
	private static final String NO_PERMISSION = "[Steve] You do not have permission to use this command.";

	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void makeServerFolder() throws IOException {
		write("world/level.dat", "");
		write("world_nether/level.dat", "");
		write("ops.txt", "Admin");
		for (final String name : new String[] { "Steve", "Alex" }) {
			write("plugins/Essentials/userdata/" + Server.offlineUuid(name) + ".yml", "lastAccountName: " + name + "\nhomes:\n"
					+ "  base: {world: world, x: 1.0, y: 64.0, z: 1.0}\n  farm: {world: world_nether, x: 5.0, y: 70.0, z: 5.0}\n");
		}
	}

	@Test
	void enableWritesTheConfigAndInfoFileAndRegistersTheCommandWithItsAlias() throws Exception {
		final String output = run("wipehomes", "wipehome");
		final File data = new File(folder, "plugins/EssentialsHomeWipePlugin");
		assertTrue(read(new File(data, "config.yml")).contains("AutoCancelDuration: 10"));
		assertTrue(read(new File(data, "Custom Messages Info.txt")).startsWith("Line1: Prompt Message"));
		assertTrue(output.contains("Usage: /wipehomes allworlds me|all"), output);
		assertTrue(output.contains("Usage: /wipehome allworlds me|all"), output);
	}

	private void write(final String path, final String text) throws IOException {
		final File file = new File(folder, path);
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
		server.stop();
		return out.toString("UTF-8").replaceAll("\u00A7.", "");
	}
}
