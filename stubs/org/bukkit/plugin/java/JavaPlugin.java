// Stand-in for Bukkit's JavaPlugin: data folder plugins/<name>/, config.yml with the bundled one as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps what init sets and reads config.yml from the data folder on first getConfig, with the
 * bundled copy as defaults.
 */
public abstract class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server as it loads the plugin. */
	public final void init(final Server server, final String name, final File dataFolder) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public final Server getServer() {
		return server;
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public final Logger getLogger() {
		// A plain JDK logger in this stub, unlike Bukkit's PluginLogger, which prefixes messages
		// with the plugin name.
		return Logger.getLogger(name);
	}

	public final Command getCommand(final String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			final File file = new File(dataFolder, "config.yml");
			config = new FileConfiguration(yaml(file.isFile() ? new FileInputStream(file) : null), yaml(bundledConfig()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		final File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = bundledConfig()) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private InputStream bundledConfig() {
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	/** The top-level map of a YAML stream; empty for no stream or an empty file. */
	public static Map<String, Object> yaml(final InputStream in) throws IOException {
		if (in == null) {
			return new HashMap<String, Object>();
		}
		try (InputStream stream = in) {
			final Map<String, Object> map = new Yaml().load(stream);
			return map == null ? new HashMap<String, Object>() : map;
		}
	}
}
