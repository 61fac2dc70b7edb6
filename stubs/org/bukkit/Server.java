// Stand-in for the Minecraft server that loads the plug-in, and its start. Run on a server folder, it
// loads the Essentials stand-in and the plugin named by plugin.yml, enables both, then reads standard
// input: "NAME: /command args" is a player's line, "command args" the console's. What a sender receives
// is printed, "[NAME] ..." for a player. At the end of input it stops once the running tasks are done.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.earth2me.essentials.Essentials;

public final class Server {
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w{1,16}): /(.*)");

	/** Async runs each on a thread of their own; delayed runs wait on the timer thread. */
	public final ExecutorService tasks = Executors.newCachedThreadPool();
	public final ScheduledThreadPoolExecutor timers = new ScheduledThreadPoolExecutor(1);
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, CraftPlayer> players = new HashMap<String, CraftPlayer>();
	private final Set<String> ops = new HashSet<String>();
	private final Set<String> defaultPermissions = new HashSet<String>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(final String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(final String permission) {
			return true;
		}
	};

	public Server(final File folder, final PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public static void main(final String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		final Server server = new Server(new File(args[0]), System.out);
		server.start();
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.dispatch(line);
		}
		server.stop();
	}

	public void start() throws Exception {
		Bukkit.setServer(this);
		timers.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		for (final File world : folder.listFiles()) {
			// Every sub-folder with a level.dat counts as a loaded world, while a real server
			// loads only the worlds it is configured with.
			if (new File(world, "level.dat").isFile()) {
				worlds.put(world.getName(), new World(world.getName()));
			}
		}
		final File opsFile = new File(folder, "ops.txt");
		if (opsFile.isFile()) {
			for (final String op : Files.readAllLines(opsFile.toPath())) {
				ops.add(op.trim().toLowerCase());
			}
		}
		final Map<String, Object> essentials = new HashMap<String, Object>();
		essentials.put("name", "Essentials");
		load(new Essentials(), essentials);
		final Map<String, Object> description = JavaPlugin.yaml(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		load((JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance(), description);
		for (final JavaPlugin plugin : pluginManager.plugins.values()) {
			plugin.onEnable();
		}
	}

	@SuppressWarnings("unchecked")
	private void load(final JavaPlugin plugin, final Map<String, Object> description) {
		final String name = (String) description.get("name");
		plugin.init(this, name, new File(folder, "plugins/" + name));
		pluginManager.plugins.put(name, plugin);
		final Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (final Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
				final Object aliases = command.getValue().get("aliases");
				commands.put(command.getKey(), new Command(command.getKey(), (String) command.getValue().get("usage"),
						aliases == null ? new ArrayList<String>() : (List<String>) aliases));
			}
		}
		final Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		if (permissions != null) {
			for (final Map.Entry<String, Map<String, Object>> permission : permissions.entrySet()) {
				if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
					defaultPermissions.add(permission.getKey());
				}
			}
		}
	}

	/** Stops once the tasks already running have finished; pending delayed ones are dropped. */
	public void stop() throws InterruptedException {
		timers.shutdown();
		timers.awaitTermination(1, TimeUnit.MINUTES);
		tasks.shutdown();
		tasks.awaitTermination(1, TimeUnit.MINUTES);
	}

	/** One typed line: "NAME: /command args" from a player, anything else from the console. */
	public void dispatch(final String line) {
		final Matcher player = PLAYER_LINE.matcher(line.trim());
		if (player.matches()) {
			dispatch(getPlayer(player.group(1)), player.group(2).trim());
		} else if (!line.trim().isEmpty()) {
			dispatch(console, line.trim());
		}
	}

	private void dispatch(final CommandSender sender, final String commandLine) {
		final String[] words = commandLine.split("\\s+");
		for (final Command command : commands.values()) {
			if (command.matches(words[0])) {
				try {
					command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					e.printStackTrace();
					sender.sendMessage("An internal error occurred while performing this command.");
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	/** The online player of that name, joining on first use. */
	public CraftPlayer getPlayer(final String name) {
		// An unknown name joins as a new online player instead of giving null, as Bukkit's
		// getPlayer does for someone offline.
		CraftPlayer player = players.get(name.toLowerCase());
		if (player == null) {
			player = new CraftPlayer(this, name, offlineUuid(name));
			players.put(name.toLowerCase(), player);
		}
		return player;
	}

	public boolean hasPermission(final String player, final String permission) {
		// An op is granted every permission here, even one declared with default false, which
		// Bukkit would withhold from ops.
		return ops.contains(player.toLowerCase()) || defaultPermissions.contains(permission);
	}

	public void print(final String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getPluginCommand(final String name) {
		return commands.get(name);
	}

	public World getWorld(final String name) {
		return worlds.get(name);
	}

	public OfflinePlayer getOfflinePlayer(final String name) {
		return offlinePlayer(name, offlineUuid(name));
	}

	public OfflinePlayer getOfflinePlayer(final UUID uuid) {
		for (final CraftPlayer player : players.values()) {
			if (player.getUniqueId().equals(uuid)) {
				return player;
			}
		}
		return offlinePlayer(null, uuid);
	}

	private static OfflinePlayer offlinePlayer(final String name, final UUID uuid) {
		return new OfflinePlayer() {
			@Override
			public UUID getUniqueId() {
				return uuid;
			}

			@Override
			public String getName() {
				return name;
			}
		};
	}

	/** The UUID a server in offline mode gives a name. */
	public static UUID offlineUuid(final String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
}
