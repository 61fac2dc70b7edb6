// Stand-in for the server's internal player connection: a chat packet is shown as the player's chat line.
package net.minecraft.server.v1_13_R2;

import org.bukkit.entity.Player;

public final class PlayerConnection {
	private final Player player;

	public PlayerConnection(final Player player) {
		this.player = player;
	}

	public void sendPacket(final PacketPlayOutChat packet) {
		player.sendMessage(packet.component.toString());
	}
}
