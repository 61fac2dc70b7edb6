// Stand-in for Bukkit's CommandExecutor.
package org.bukkit.command;

public interface CommandExecutor {
	/** False makes the server send the command's usage text. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
