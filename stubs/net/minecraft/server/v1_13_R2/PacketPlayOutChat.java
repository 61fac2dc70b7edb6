// Stand-in for the server's internal chat packet.
package net.minecraft.server.v1_13_R2;

public final class PacketPlayOutChat {
	final IChatBaseComponent component;

	public PacketPlayOutChat(final IChatBaseComponent component) {
		this.component = component;
	}
}
