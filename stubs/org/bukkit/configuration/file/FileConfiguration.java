// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file, falling back to defaults.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(final Map<String, Object> values, final Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public FileConfiguration options() {
		return this;
	}

	/** Only saving the config reads this, and nothing here saves it. */
	public FileConfiguration copyDefaults(final boolean copy) {
		return this;
	}

	public String getString(final String path) {
		final Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(final String path) {
		final Object value = get(path);
		// A value that is not a number gives 0 here even when the defaults hold a number. Bukkit
		// falls back to the default's number in that case.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(final String path) {
		final List<String> list = new ArrayList<String>();
		final Object value = get(path);
		if (value instanceof List) {
			for (final Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	private Object get(final String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}
}
