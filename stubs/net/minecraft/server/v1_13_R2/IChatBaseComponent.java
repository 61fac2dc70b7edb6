// Stand-in for the server's internal chat component: JSON text, its click command and its siblings.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class IChatBaseComponent {
	private final JsonObject json;
	private final List<IChatBaseComponent> siblings = new ArrayList<IChatBaseComponent>();

	private IChatBaseComponent(final JsonObject json) {
		this.json = json;
	}

	public IChatBaseComponent addSibling(final IChatBaseComponent sibling) {
		siblings.add(sibling);
		return this;
	}

	/** The text, each click command shown as <command>, then the siblings'. */
	@Override
	public String toString() {
		final StringBuilder line = new StringBuilder(json.get("text").getAsString());
		if (json.has("clickEvent")) {
			line.append('<').append(json.getAsJsonObject("clickEvent").get("value").getAsString()).append('>');
		}
		for (final IChatBaseComponent sibling : siblings) {
			line.append(sibling);
		}
		return line.toString();
	}

	public static final class ChatSerializer {
		public static IChatBaseComponent a(final String json) {
			return new IChatBaseComponent(new Gson().fromJson(json, JsonObject.class));
		}
	}
}
