/*
 * Provides a command that deletes Essentials homes for the sender, for listed players, or for
 * every user with a userdata file, either in all worlds or in one named world. onEnable registers
 * a WipeHomesExecutor, loads the config, sets the permission message and writes a text file that
 * explains the message order. The executor parses the arguments, checks permissions and calls
 * wipeHomes. wipeHomes collects the matching homes into DeletableUser records through
 * getDeletableUsers, then hands a deletion task and the user and home counts to
 * CommandVerifier.prompt. The confirm and cancel subcommands go straight to CommandVerifier.
 * Messages are looked up by their position in the custom array, so the order of the config list
 * matters.
 */
package me.Weldedex.essentialsHomeWipe;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class EHWipePlugin extends JavaPlugin {
	@Override
	public void onEnable() {
		// The executor is built here, before copyDefaults and saveDefaultConfig, so its
		// constructor reads the config exactly as getConfig has loaded it at this moment.
		registerCmd();
		this.getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
		// The permission message is translated from '&' colour codes once and stored on the
		// command; sendNoPerms later sends that stored text.
		final String noPermMessage = ChatColor.translateAlternateColorCodes('&', getPlugin().getConfig().getString("NoPermissionMessage"));
		getCommand("wipehomes").setPermissionMessage(noPermMessage);
		
		log("Where are my chicken tendies :(");
		// The info file is rewritten on every enable, including reloads. Its 1-based Line numbers
		// map to 0-based indices of the custom array, so Line24 is custom[23] and Line25 is
		// custom[24].
		File infoFile = new File(getDataFolder(), "Custom Messages Info.txt");
		try {
			FileOutputStream fos = new FileOutputStream(infoFile);
			fos.write(("Line1: Prompt Message for Self Home Deletion in All Worlds\r\n"
					+ "Line2: Prompt Message for Self Home Deletion in Specified World\r\n"
					+ "\r\n"
					+ "Line3: Prompt Message for Other's Home Deletion in All Worlds\r\n"
					+ "Line4: Prompt Message for Other's Home Deletion in Specified World\r\n"
					+ "\r\n"
					+ "Line5: Prompt Message for All Homes Deletion in All Worlds\r\n"
					+ "Line6: Prompt Message for All Homes Deletion in Specified World\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "Line7: Confirmed Message for Self Home Deletion in All Worlds\r\n"
					+ "Line8: Confirmed Message for Self Home Deletion in Specified World\r\n"
					+ "\r\n"
					+ "Line9: Confirmed Message for Other's Home Deletion in All Worlds\r\n"
					+ "Line10: Confirmed Message for Other's Home Deletion in Specified World\r\n"
					+ "\r\n"
					+ "Line11: Confirmed Message for All Homes Deletion in All Worlds\r\n"
					+ "Line12: Confirmed Message for All Homes Deletion in Specified World\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "Line13: Cancelled Message for Self Home Deletion in All Worlds\r\n"
					+ "Line14: Cancelled Message for Self Home Deletion in Specified World\r\n"
					+ "\r\n"
					+ "Line15: Cancelled Message for Other's Home Deletion in All Worlds\r\n"
					+ "Line16: Cancelled Message for Other's Home Deletion in Specified World\r\n"
					+ "\r\n"
					+ "Line17: Cancelled Message for All Homes Deletion in All Worlds\r\n"
					+ "Line18: Cancelled Message for All Homes Deletion in Specified World\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "Line19: Confirm Button Label\r\n"
					+ "Line20: Cancel Button Label\r\n"
					+ "\r\n"
					+ "Line21: Automatically Cancelled Message\r\n"
					+ "\r\n"
					+ "Line22: World Does Not Exist Message\r\n"
					+ "Line23: Must be player to send command (Not Console)\r\n"
					+ "\r\n"
					+ "Line24: Invalid Username(s) Arguments Message (Use [PLAYER_NAMES])\r\n"
					+ "Line25: Invalid UUID(s) Arguments Message (Use [PLAYER_UUIDS])\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "\r\n"
					+ "Placeholders:\r\n"
					+ "[HOME_COUNT]\r\n"
					+ "[PLAYER_COUNT]\r\n"
					+ "[PLAYER_NAMES]\r\n"
					+ "[PLAYER_UUIDS]\r\n"
					+ "[DELETION_WORLD]\r\n"
					+ "[AUTO_CANCEL_DURATION]").getBytes());
			fos.close();
		} catch (IOException e) {
			// A failure to write the info file is only printed, and enabling carries on.
			e.printStackTrace();
		}
	}
	
	/**
	 * The config is reread and onEnable rerun, so a new WipeHomesExecutor with freshly loaded
	 * messages and timeout replaces the old one.
	 */
	public static void reload(final CommandSender sender) {
		getPlugin().reloadConfig();
		getPlugin().onEnable();
		// The reload confirmation is a fixed string and is not taken from CustomMessages.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aEssentialsHomeWipePlugin&2:&r Plugin Reloaded.&r"));
	}
	
	private void registerCmd() {
		// Each call installs a new executor, so its messages, timeout and alias list are rebuilt
		// from the config as loaded at that point.
		getCommand("wipehomes").setExecutor(new WipeHomesExecutor());
	}
	
	public static EHWipePlugin getPlugin() {
		// The plugin is looked up by its registered name on every call, and every static helper in
		// this class goes through it.
		return (EHWipePlugin)Bukkit.getServer().getPluginManager().getPlugin("EssentialsHomeWipePlugin");
	}
	
	static void log(final String message) {
		getPlugin().getLogger().log(Level.INFO, message);
	}
	
	/**
	 * The alias list is captured when the executor is built. verify compares case-insensitively
	 * against each alias and then against the base name, so "WIPEHOMES" passes.
	 */
	final class AliasCollection implements Iterable<String> { //Aliases of the wipehomes command
		private final List<String> aliases = getCommand("wipehomes").getAliases();
		public final String commandName = "wipehomes";
		public String get(final int index) {
			return aliases.get(index);
		}
		@Override
		public Iterator<String> iterator() {
			return aliases.iterator();
		}
		public boolean verify(final String command) {
			for (final String alias : aliases) {
				if (alias.equalsIgnoreCase(command)) {
					return true;
				}
			}
			return command.equalsIgnoreCase("wipehomes");
		}
	}
	
	/**
	 * Homes are collected now but deleted only when the runnable runs. homeCount is summed here
	 * for the prompt: two users with 3 and 2 matching homes give a user count of 2 and a home
	 * count of 5.
	 */
	public static void wipeHomes(final String[] customMessageArgs, final CommandSender sender, final WipeType wipeType,
			final WorldSelection worldSelect, final PlayerIdentification ID, final String[] playerArgs, final World deletionWorld,
			final int autoCancelDuration) throws InterruptedException {
		// CommandVerifier.cancel is called for this sender before the new request is built.
		CommandVerifier.cancel(sender, false);
		// getDeletableUsers fills this list from playerArgs and removes the names or UUIDs it
		// could not resolve, so the prompt lists only the resolved entries.
		final ArrayList<String> playerArgsList = new ArrayList<String>();
		final List<DeletableUser> users = getDeletableUsers(sender, worldSelect, wipeType, ID, 
				playerArgs, autoCancelDuration, deletionWorld, customMessageArgs, playerArgsList);
		int homeCount = 0;
		for (final DeletableUser dUser : users) {
			homeCount += dUser.deletableHomes.size();
		}
		// The runnable deletes from the lists captured at prompt time, so homes set after the
		// prompt are left alone. Each failed delHome is swallowed, so one bad home does not stop
		// the rest.
		final BukkitRunnable commandAction = new BukkitRunnable() { //delete homes
			@Override
			public void run() {
				for (final DeletableUser dUser : users) {
					for (final String homeName : dUser.deletableHomes) {
						try {
							dUser.user.delHome(homeName);
						} catch (Exception e) {
						}
					}
				}
			}
		};
		// Self and all-homes requests pass null playerArgs, and null is forwarded in that case
		// instead of an empty array.
		CommandVerifier.prompt(sender, commandAction, wipeType, ID, worldSelect, autoCancelDuration, customMessageArgs, deletionWorld, users.size(), homeCount,
				playerArgs == null ? null : playerArgsList.toArray(new String[0]));
	}
	
	/**
	 * Builds one DeletableUser per affected user, according to wipeType. In SPECIFIED mode a home
	 * is kept only when its world equals deletionWorld. Homes whose location throws are skipped.
	 */
	private static List<DeletableUser> getDeletableUsers(final CommandSender sender, final WorldSelection worldSelect, final WipeType wipeType,
			final PlayerIdentification ID, final String[] playerArgs, final int autoCancelDuration, final World deletionWorld, final String[] customMessages,
			final ArrayList<String> playerArgsList) {
		if (playerArgs != null) {
			for (final String playerArgument : playerArgs) playerArgsList.add(playerArgument);
		}
		final List<DeletableUser> users = new ArrayList<DeletableUser>();
		final Essentials ess = ess();
		switch(wipeType) {
		case SELF_HOMES:
			// The cast relies on onCommand sending only Player senders down the SELF_HOMES path.
			final User user2 = ess.getUser((Player)sender);
			DeletableUser dUser2 = new DeletableUser(user2);
			switch(worldSelect) {
			case ALL:
				dUser2.deletableHomes.addAll(user2.getHomes());
				break;
			case SPECIFIED:
				for (final String homeName : user2.getHomes()) {
					try {
						// Any exception while reading this home's location drops just this home,
						// and the loop carries on with the others.
						if (user2.getHome(homeName).getWorld().equals(deletionWorld)) {
							dUser2.deletableHomes.add(homeName);
						}
					} catch (Exception e) {
						//Ignore exception caught
					}
				}
				break;
			default:
				break;
			}
			users.add(dUser2);
			break;
		case OTHERS_HOMES:
			// Unresolvable arguments are gathered here, reported once after the loop, and then
			// removed from playerArgsList.
			final ArrayList<String> invalidUuids = new ArrayList<String>();
			final ArrayList<String> invalidUsernames = new ArrayList<String>();
			for (final String playerArg : playerArgsList) {
				User user = null;
				switch(ID) {
				case USERNAME:
					// A null result is treated as an unknown name, and the player is skipped.
					user = ess.getOfflineUser(playerArg);
					if (user == null) {
						invalidUsernames.add(playerArg);
						continue;
					}
					break;
				case UUID:
					try {
						// UUID.fromString throws IllegalArgumentException for a malformed string.
						// That case and a null user are both recorded as invalid.
						user = ess.getUser(UUID.fromString(playerArg));
						if (user == null) {
							invalidUuids.add(playerArg);
							continue;
						}
					} catch (IllegalArgumentException e) {
						invalidUuids.add(playerArg);
						continue;
					}
					break;
				default:
					break;
				}
				// Reached with a null user only when ID matched neither case.
				if (user == null) continue;
				dUser2 = new DeletableUser(user);
				switch(worldSelect) {
				case ALL:
					dUser2.deletableHomes.addAll(user.getHomes());
					break;
				case SPECIFIED:
					for (final String homeName : user.getHomes()) {
						try {
							if (user.getHome(homeName).getWorld().equals(deletionWorld)) {
								dUser2.deletableHomes.add(homeName);
							}
						} catch (Exception e) {
							//Ignore exception caught
						}
					}
					break;
				default:
					break;
				}
				users.add(dUser2);
			}
			// Invalid entries are reported with custom[23] for names or custom[24] for UUIDs. The
			// list's toString fills the placeholder, e.g. "[foo, bar]".
			switch(ID) {
			case USERNAME:
				if (invalidUsernames.isEmpty()) break;
				String message = customMessages[23];
				message = ChatColor.translateAlternateColorCodes('&', message);
				message = message.replace("[PLAYER_NAMES]", invalidUsernames.toString());
				sender.sendMessage(message);
				// Removing the invalid arguments keeps them out of the names shown in the prompt.
				playerArgsList.removeAll(invalidUsernames);
				break;
			case UUID:
				if (invalidUuids.isEmpty()) break;
				message = customMessages[24];
				message = ChatColor.translateAlternateColorCodes('&', message);
				message = message.replace("[PLAYER_UUIDS]", invalidUuids.toString());
				sender.sendMessage(message);
				playerArgsList.removeAll(invalidUuids);
				break;
			default:
				break;
			}
			break;
		case ALL_HOMES:
			// ALL_HOMES scans Essentials' userdata folder. If the folder is missing, it is created
			// and an empty list is returned, giving a home count of 0.
			final File userData = new File(ess.getDataFolder(), "userdata");
			if (!userData.isDirectory()) {
				userData.mkdir();
				return new ArrayList<DeletableUser>();
			}
			//Userdata files are named <uuid>.yml
			for (final File userFile : userData.listFiles()) {
				String fileName = userFile.getName();
				// Skips directories and any name without ".yml" in it before the suffix test and
				// the UUID parse.
				if (userFile.isDirectory() || !fileName.contains(".yml")) continue;
				// matches takes a regex, in which '.' matches any character.
				if (!fileName.substring(fileName.length() - 4, fileName.length()).matches(".yml")) continue;
				UUID uuid = null;
				try {
					// Stripping the 4-character suffix leaves the UUID text. A file such as
					// "abc.yml" leaves "abc", which fails to parse and is skipped.
					uuid = UUID.fromString(fileName.substring(0, fileName.length() - 4));
				} catch (IllegalArgumentException e) {
					continue;
				}
				User user = ess.getUser(uuid);
				DeletableUser dUser = new DeletableUser(user);
				switch(worldSelect) {
				case ALL:
					dUser.deletableHomes.addAll(user.getHomes());
					break;
				case SPECIFIED:
					for (final String homeName : user.getHomes()) {
						try {
							if (user.getHome(homeName).getWorld().equals(deletionWorld)) {
								dUser.deletableHomes.add(homeName);
							}
						} catch (Exception e) {
							//Ignore exception caught
						}
					}
					break;
				default:
					break;
				}
				users.add(dUser);
			}
			break;
		default:
			break;
		}
		return users;
	}
	
	/**
	 * Essentials is looked up by plugin name on every call, not cached.
	 */
	public static final Essentials ess() {
		return (Essentials) getPlugin().getServer().getPluginManager().getPlugin("Essentials");
	}
	
	private static final void sendNoPerms(final CommandSender sender) {
		// Sends the permission message that onEnable stored on the command.
		sender.sendMessage(getPlugin().getCommand("wipehomes").getPermissionMessage());
	}
	
	/**
	 * Pairs an Essentials user with the names of the homes chosen for deletion. getDeletableUsers
	 * fills the list, and wipeHomes reads it for both the count and the deletion.
	 */
	private static class DeletableUser {
		final User user;
		final List<String> deletableHomes = new ArrayList<String>();
		DeletableUser(final User user) {
			this.user = user;
		}
	}
	
	private final class WipeHomesExecutor implements CommandExecutor, Listener {

		AliasCollection aliases = new AliasCollection();
		String[] custom;
		/**
		 * The default of 10 is replaced in the constructor by the AutoCancelDuration config value.
		 */
		int autoCancelDuration = 10;

		public WipeHomesExecutor() {
			// The defaults occupy indices 0 to 24, in the same order as Line1 to Line25 in the
			// info file. They cover the prompts, the confirmed and cancelled messages, the button
			// labels, and the timeout and error texts.
			custom = new String[] { 
			
					"&fAre you sure that you would like to delete all of your homes in all worlds? This will time out in [AUTO_CANCEL_DURATION] seconds.",
					"&fAre you sure that you would like to delete all of your homes in the world called &e[DELETION_WORLD]&r? This will time out in [AUTO_CANCEL_DURATION] seconds.",
					"&fAre you sure that you would like to delete all the homes owned by the following users in all worlds? This will time out in [AUTO_CANCEL_DURATION] seconds. &eUsers&6:&r &7[PLAYER_NAMES]",
					"&fAre you sure that you would like to delete all the homes owned by the following users in the world called &e[DELETION_WORLD]&r? This will time out in [AUTO_CANCEL_DURATION] seconds. &eUsers&6:&r &7[PLAYER_NAMES]",
					"&fAre you sure that you would like to &c&n&lDelete Every Single Home In Every Single World&r? This will time out in [AUTO_CANCEL_DURATION] seconds. That's &c&n[HOME_COUNT] &c&n&lhome(s)&r.",
					"&fAre you sure that you would like to &c&n&lDelete Every Single Home&r in the world called &e[DELETION_WORLD]&r? This will time out in [AUTO_CANCEL_DURATION] seconds. That's &c&n[HOME_COUNT] &c&n&lhome(s)&r.",
					
					"&aSuccessfully deleted &r[HOME_COUNT]&a homes.",
					"&aSuccessfully deleted &r[HOME_COUNT]&a homes.",
					"&aSuccessfully deleted &r[HOME_COUNT]&a homes.",
					"&aSuccessfully deleted &r[HOME_COUNT]&a homes.",
					"&aSuccessfully deleted &r[HOME_COUNT]&a homes.",
					"&aSuccessfully deleted &r[HOME_COUNT]&a homes.",
					
					"&fOperation Cancelled.",
					"&fOperation Cancelled.",
					"&fOperation Cancelled.",
					"&fOperation Cancelled.",
					"&fOperation Cancelled.",
					"&fOperation Cancelled.",
					
					"&f&l[&7&lConfirm&f&l]",
					"&f&l[&7&lCancel&f&l]",
					
					"&rOperation Timed Out.", 
					
					"&rThis world does not exist.",
					
					"&rYou must be a player to send this command.",
					
					"&cInvalid Usernames&4:&r [PLAYER_NAMES]",
					"&cInvalid UUIDs&4:&r [PLAYER_UUIDS]&4;&c Skipping.",
			
			};
			
			final List<String> custom = getPlugin().getConfig().getStringList("CustomMessages");
			// Config entries override the defaults by position. A shorter list keeps the remaining
			// defaults, and entries past index 24 are ignored; e.g. 3 config entries replace only
			// custom[0] to custom[2].
			for (int i = 0; i < custom.size() && i < this.custom.length; i++) {
				this.custom[i] = custom.get(i);
			}
			this.autoCancelDuration = getPlugin().getConfig().getInt("AutoCancelDuration");
		}

		/**
		 * Returning false lets Bukkit show the command's usage, while returning true means the
		 * input was handled, including when a message was sent. Subcommands are matched
		 * case-insensitively on args[0].
		 */
		@Override
		public boolean onCommand(final CommandSender sender, final Command cmd, final String base, final String[] args) {
			try {
				
				if (!aliases.verify(base))
				{
					// An unrecognised label is accepted silently, with no reply.
					return true;
				}

				if (args.length == 0) {
					return false;
				}

				if (args.length < 1) {
					return false;
				}
				if (args[0].equalsIgnoreCase("reload")) {
					if (!sender.hasPermission("wipehomes.admin")) {
						sendNoPerms(sender);
						return true;
					}
					// Pending requests are cancelled before the reload, so none outlive the
					// executor that created them.
					CommandVerifier.cancelAll();
					reload(sender);
					return true;
				}
				if (args[0].equalsIgnoreCase("confirm")){
					// Confirm and cancel do no permission check here; they act on whatever
					// CommandVerifier holds for this sender.
					CommandVerifier.confirm(sender);
					return true;
				}
				if (args[0].equalsIgnoreCase("cancel")){
					CommandVerifier.cancel(sender, false);
					return true;
				}
				// Expected forms are "allworlds me", "allworlds all" and "allworlds other
				// uuid|name <players...>". With "allworlds other name foo bar", args[3] onward
				// gives the list {foo, bar}.
				if (args[0].equalsIgnoreCase("allworlds")) {
					if (args.length >= 2) {
						if (args[1].equalsIgnoreCase("me")) {
							if (!sender.hasPermission("wipehomes.player") && !sender.hasPermission("wipehomes.admin")) {
								sendNoPerms(sender);
								return true;
							}
							if (sender instanceof Player) {
								wipeHomes(custom, sender, WipeType.SELF_HOMES, WorldSelection.ALL, null, null, null, autoCancelDuration);
								return true;
							}
							// custom[22] is the players-only message for a sender that is not a
							// Player, such as the console.
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', custom[22]));
							return true;
						}
						if (args[1].equalsIgnoreCase("all")) {
							if (!sender.hasPermission("wipehomes.admin")) {
								sendNoPerms(sender);
								return true;
							}
							wipeHomes(custom, sender, WipeType.ALL_HOMES, WorldSelection.ALL, null, null, null, autoCancelDuration);
							return true;
						}
						if (args[1].equalsIgnoreCase("other")) {
							if (!sender.hasPermission("wipehomes.admin")) {
								sendNoPerms(sender);
								return true;
							}
							// At least four arguments are required, so that at least one player
							// follows "uuid" or "name".
							if (args.length >= 4) {
								if (args[2].equalsIgnoreCase("uuid")) {
									final String[] playerUuidArgs = Arrays.copyOfRange(args, 3, args.length);
									wipeHomes(custom, sender, WipeType.OTHERS_HOMES, WorldSelection.ALL, PlayerIdentification.UUID, playerUuidArgs, null, autoCancelDuration);
									return true;
								}
								if (args[2].equalsIgnoreCase("name")) {
									final String[] playerNameArgs = Arrays.copyOfRange(args, 3, args.length);
									wipeHomes(custom, sender, WipeType.OTHERS_HOMES, WorldSelection.ALL, PlayerIdentification.USERNAME, playerNameArgs, null, autoCancelDuration);
									return true;
								}
								return false;
							}
							return false;
						}
						return false;
					}
					return false;
				}
				// Expected form is "world <worldName> me|all|other ...". The world is resolved
				// before any permission check, so an unknown world gets custom[21] from any
				// sender.
				if (args[0].equalsIgnoreCase("world")) {
					if (args.length < 3) return false;
					final World world = getPlugin().getServer().getWorld(args[1]);
					if (world == null) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', custom[21]));
						return true;
					}
					if (args[2].equalsIgnoreCase("me")) {
						if (!sender.hasPermission("wipehomes.player") && !sender.hasPermission("wipehomes.admin")) {
							sendNoPerms(sender);
							return true;
						}
						if (sender instanceof Player) {
							wipeHomes(custom, sender, WipeType.SELF_HOMES, WorldSelection.SPECIFIED, null, null, world, autoCancelDuration);
							return true;
						}
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', custom[22]));
						return true;
					}
					if (args[2].equalsIgnoreCase("all")) {
						if (!sender.hasPermission("wipehomes.admin")) {
							sendNoPerms(sender);
							return true;
						}
						wipeHomes(custom, sender, WipeType.ALL_HOMES, WorldSelection.SPECIFIED, null, null, world, autoCancelDuration);
						return true;
					}
					if (args[2].equalsIgnoreCase("other")) {
						if (!sender.hasPermission("wipehomes.admin")) {
							sendNoPerms(sender);
							return true;
						}
						// At least five arguments are required, because the player list starts at
						// args[4].
						if (args.length < 5) {
							return false;
						}
						if (args[3].equalsIgnoreCase("uuid")) {
							final String[] playerUuidArgs = Arrays.copyOfRange(args, 4, args.length);
							wipeHomes(custom, sender, WipeType.OTHERS_HOMES, WorldSelection.SPECIFIED, PlayerIdentification.UUID, playerUuidArgs, world, autoCancelDuration);
							return true;
						}
						if (args[3].equalsIgnoreCase("name")) {
							final String[] playerNameArgs = Arrays.copyOfRange(args, 4, args.length);
							wipeHomes(custom, sender, WipeType.OTHERS_HOMES, WorldSelection.SPECIFIED, PlayerIdentification.USERNAME, playerNameArgs, world, autoCancelDuration);
							return true;
						}
						return false;
					}
					return false;
				}
				return false;
			} catch (InterruptedException e) {
				e.printStackTrace();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn internal error has occured."));
				return true;
			}
		}
		
	}

}
