// Stand-in for an Essentials user: lastAccountName and homes.<home>.world/x/y/z/yaw/pitch in its YAML file.
package com.earth2me.essentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public final class User {
	private final File file;
	private final Map<String, Object> data;

	User(final File file) {
		this.file = file;
		try {
			data = JavaPlugin.yaml(file.isFile() ? new FileInputStream(file) : null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	String getLastAccountName() {
		return (String) data.get("lastAccountName");
	}

	public List<String> getHomes() {
		return new ArrayList<String>(homes().keySet());
	}

	/** The home's location, its world null when no such world is loaded. */
	public Location getHome(final String name) {
		final Map<?, ?> home = (Map<?, ?>) homes().get(name);
		// Only the world is carried over; the coordinates, yaw and pitch in the file are not read,
		// while Essentials returns the full location.
		return new Location(Bukkit.getServer().getWorld(String.valueOf(home.get("world"))));
	}

	public void delHome(final String name) throws Exception {
		if (homes().remove(name) == null) {
			throw new Exception("No home " + name);
		}
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(data).getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> homes() {
		final Object homes = data.get("homes");
		return homes instanceof Map ? (Map<String, Object>) homes : new HashMap<String, Object>();
	}
}
