// Stand-in for Bukkit's Bukkit class: holds the one running stand-in server.
package org.bukkit;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	static void setServer(final Server server) {
		Bukkit.server = server;
	}
}
