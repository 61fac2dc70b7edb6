// Stand-in for Bukkit's PluginManager: the loaded plugins by name.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();

	public JavaPlugin getPlugin(final String name) {
		return plugins.get(name);
	}
}
