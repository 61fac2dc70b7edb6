// Stand-in for Bukkit's Location: only the world is read.
package org.bukkit;

public final class Location {
	private final World world;

	public Location(final World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
