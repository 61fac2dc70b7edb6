// Stand-in for CraftBukkit's CraftPlayer: the stand-in server's online player.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import java.util.UUID;

import net.minecraft.server.v1_13_R2.EntityPlayer;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public final class CraftPlayer implements Player {
	private final Server server;
	private final String name;
	private final UUID uuid;
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));

	public CraftPlayer(final Server server, final String name, final UUID uuid) {
		this.server = server;
		this.name = name;
		this.uuid = uuid;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(final String message) {
		// The message is printed to the server's stream with a "[name]" prefix instead of being
		// sent to a game client.
		server.print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(final String permission) {
		return server.hasPermission(name, permission);
	}
}
