// Stand-in for Bukkit's Command and PluginCommand: a command declared in a plugin.yml.
package org.bukkit.command;

import java.util.List;

public final class Command {
	private final String name;
	private final String usage;
	private final List<String> aliases;
	private CommandExecutor executor;
	private String permissionMessage;

	public Command(final String name, final String usage, final List<String> aliases) {
		this.name = name;
		this.usage = usage;
		this.aliases = aliases;
	}

	public boolean matches(final String label) {
		for (final String alias : aliases) {
			if (alias.equalsIgnoreCase(label)) {
				return true;
			}
		}
		return name.equalsIgnoreCase(label);
	}

	/** Runs the executor; when it answers false, the sender gets the usage text. */
	public void execute(final CommandSender sender, final String label, final String[] args) {
		if (!executor.onCommand(sender, this, label, args)) {
			// The usage goes out as one message, so only its first line gets the player prefix.
			// Bukkit sends each line of it as a message of its own.
			sender.sendMessage(usage.replace("<command>", label));
		}
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setExecutor(final CommandExecutor executor) {
		this.executor = executor;
	}

	public String getPermissionMessage() {
		return permissionMessage;
	}

	public void setPermissionMessage(final String permissionMessage) {
		this.permissionMessage = permissionMessage;
	}
}
