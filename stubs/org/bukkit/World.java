// Stand-in for Bukkit's World: a sub-folder of the server folder that holds a level.dat.
package org.bukkit;

public final class World {
	private final String name;

	World(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
