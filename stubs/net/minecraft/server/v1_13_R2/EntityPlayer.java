// Stand-in for the server's internal player entity: only its connection is used.
package net.minecraft.server.v1_13_R2;

public final class EntityPlayer {
	public final PlayerConnection playerConnection;

	public EntityPlayer(final PlayerConnection playerConnection) {
		this.playerConnection = playerConnection;
	}
}
