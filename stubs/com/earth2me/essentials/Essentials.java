// Stand-in for the Essentials plug-in: its users are the files userdata/<uuid>.yml in its data folder.
package com.earth2me.essentials;

import java.io.File;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Essentials extends JavaPlugin {
	/** A player without a file is a user with no homes. */
	public User getUser(final Player player) {
		return new User(userFile(player.getUniqueId()));
	}

	/** Null when the UUID has no file. */
	public User getUser(final UUID uuid) {
		final File file = userFile(uuid);
		return file.isFile() ? new User(file) : null;
	}

	/** The user whose lastAccountName is that name, ignoring case; null when none is. */
	public User getOfflineUser(final String name) {
		final File[] files = new File(getDataFolder(), "userdata").listFiles();
		if (files != null) {
			for (final File file : files) {
				final User user = new User(file);
				if (name.equalsIgnoreCase(user.getLastAccountName())) {
					return user;
				}
			}
		}
		return null;
	}

	private File userFile(final UUID uuid) {
		return new File(getDataFolder(), "userdata/" + uuid + ".yml");
	}
}
