/*
 * Keeps a class-wide list of pending yes/no confirmations, one entry per prompt, each holding the
 * sender, the action to run and the replies to send. The public prompt fills six message templates
 * with counts, player names, UUIDs, world and timeout, then the private prompt shows them and
 * records the entry. It also starts an async timeout. A later confirm runs the action
 * asynchronously, while cancel, the timeout or cancelAll drop the entry with a message, and each
 * of these stops the timer. All list access goes through static synchronized methods that lock on
 * the class.
 */
package me.Weldedex.essentialsHomeWipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public final class CommandVerifier
{
	final CommandSender sender; 
	final BukkitRunnable action; 
	final String confirmMessage; 
	final String cancelMessage; 
	final String autoCancelMessage; 
	/**
	 * Delayed task built by prompt that calls cancel(sender, true) when the timeout expires.
	 */
	final BukkitRunnable autoCanceller;
	/**
	 * Created lazily by whichever synchronized method first finds it null.
	 */
	private static ArrayList<CommandVerifier> verifiers; 
	
	private CommandVerifier
	(CommandSender sender, BukkitRunnable action, String confirmMessage, String cancelMessage, 
			String autoCancelMessage, BukkitRunnable autoCanceller)
	{
		this.sender = sender; 
		this.action = action; 
		this.confirmMessage = confirmMessage; 
		this.cancelMessage = cancelMessage; 
		this.autoCancelMessage = autoCancelMessage; 
		this.autoCanceller = autoCanceller; 
	}
	
	/**
	 * Linear scan returning the first entry whose sender equals the given one, or null. It is
	 * synchronized too, so calls from confirm and cancel simply re-enter the class lock they
	 * already hold.
	 */
	private static synchronized CommandVerifier getVerifier(CommandSender sender)
	{
		if (verifiers == null)
		{
			verifiers = new ArrayList<CommandVerifier>(); 
		}
		
		for (CommandVerifier verifier : verifiers)
		{
			if (verifier.sender.equals(sender))
			{
				return verifier; 
			}
		}
		return null; 
	}

	/**
	 * The result is only a snapshot, because the lock is released once getVerifier returns. The
	 * entry can then be confirmed, cancelled or timed out before the caller acts on it.
	 */
	public static boolean hasVerifier(CommandSender sender)
	{
		if (getVerifier(sender) != null)
		{
			return true; 
		}
		return false; 
	}
	
	
	public static synchronized void confirm(CommandSender sender)
	{
		// A missing list means nothing has been prompted yet, so the list is created and there is
		// nothing to confirm.
		if (verifiers == null)
		{
			verifiers = new ArrayList<CommandVerifier>(); 
			return; 
		}
		
		CommandVerifier verifier = getVerifier(sender); 
		
		if (verifier == null)
		{
			return; 
		}
		// The confirmation text goes out before the action is queued. The action then runs off the
		// main server thread, so the entry is removed without waiting for the action to finish.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', verifier.confirmMessage));
		verifier.action.runTaskAsynchronously(EHWipePlugin.getPlugin());
		// Stop the pending timer so it cannot time out a later prompt of the same sender.
		verifier.autoCanceller.cancel();
		verifiers.remove(verifier);
	}

	public static synchronized void cancel(CommandSender sender, boolean autoCancel)
	{
		if (verifiers == null)
		{
			verifiers = new ArrayList<CommandVerifier>(); 
			return; 
		}
		
		CommandVerifier verifier = getVerifier(sender); 
		
		if (verifier == null)
		{
			return; 
		}
		
		verifier.autoCanceller.cancel();
		// This flag picks the timeout text or the manual cancel text; the timer created in prompt
		// passes true.
		if (autoCancel)
		{
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', verifier.autoCancelMessage));
		}
		else
		{
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', verifier.cancelMessage));
		}
		verifiers.remove(verifier); 
	}
	
	/**
	 * All timers are stopped before any message goes out. Each sender gets its manual cancel text,
	 * not the timeout text, and the list is replaced so none of the actions run.
	 */
	public static synchronized void cancelAll()
	{
		if (verifiers == null)
		{
			return; 
		}
		for(CommandVerifier v : verifiers)
		{
			v.autoCanceller.cancel();
		}
		
		for(CommandVerifier v : verifiers)
		{
			v.sender.sendMessage(ChatColor.translateAlternateColorCodes('&', v.cancelMessage));
		}
		
		verifiers = new ArrayList<>();
	}
	
	
	
	/**
	 * Expects texts whose placeholders are already filled: the prompt, the two button labels, and
	 * the replies for confirm, cancel and timeout. The '&' color codes are translated here and
	 * again in the reply methods.
	 */
	private final static synchronized void prompt(CommandSender sender, int autoCancelDuration, 
			String promptMessage, String confirmLabel, String cancelLabel, 
			String confirmMessage, String cancelMessage, String autoCancelMessage, 
			BukkitRunnable commandAction)
	throws InterruptedException
	{						
		
		// Send the prompt.
		
		if (sender instanceof Player)
		{
			// Raw chat packets sent through the server handle can carry JSON components with click
			// and hover events, which plain sendMessage text cannot.
			CraftPlayer player = (CraftPlayer) sender; 
				
			List<net.minecraft.server.v1_13_R2.IChatBaseComponent> comps = new ArrayList<>(); 
			// Messages are escaped before they are spliced into JSON, so a quote or backslash in a
			// configured message or player name is shown as typed.
			comps.add(net.minecraft.server.v1_13_R2.IChatBaseComponent.ChatSerializer.a
					("{\"text\":\"" +escapeJson(ChatColor.translateAlternateColorCodes('&', promptMessage))+"\"}")); 
			// The confirm label gets two trailing spaces and the cancel component is added as its
			// sibling, so both buttons sit on one chat line. Clicking one makes the client run
			// /wipehomes confirm or /wipehomes cancel, and hovering shows that command in gray.
			net.minecraft.server.v1_13_R2.IChatBaseComponent buttons = 
					net.minecraft.server.v1_13_R2.IChatBaseComponent.ChatSerializer.a
					("{\"text\":\"" +escapeJson(ChatColor.translateAlternateColorCodes('&', confirmLabel))+"  "+"\"," +
					 "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/wipehomes confirm\"},"+
					 "\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\"/wipehomes confirm\",\"color\":\"gray\"}]}}}");
			buttons.addSibling(net.minecraft.server.v1_13_R2.IChatBaseComponent.ChatSerializer.a
					 ("{\"text\":\""+escapeJson(ChatColor.translateAlternateColorCodes('&', cancelLabel))+"\","+
					  "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/wipehomes cancel\"},"+
					  "\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\"/wipehomes cancel\",\"color\":\"gray\"}]}}}")); 
			comps.add(buttons);
			
			for(net.minecraft.server.v1_13_R2.IChatBaseComponent component: comps)
			{
				player.getHandle().playerConnection.sendPacket(new net.minecraft.server.v1_13_R2.PacketPlayOutChat(component));
			}
		}
		else
		{
			// Senders that are not players, such as the console, get the plain prompt with no
			// buttons.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', promptMessage));
		}
		
		if (verifiers == null)
		{
			verifiers = new ArrayList<CommandVerifier>(); 
		}
		
		BukkitRunnable canceller = new BukkitRunnable() 
		{
			@Override
			public void run( )
			{
				// Runs on an async thread and calls cancel(sender, true), which reads and removes
				// from the shared list under the class lock; if the sender already confirmed,
				// getVerifier finds nothing and it returns quietly.
				CommandVerifier.cancel(sender, true); 
			}
		};
		
		CommandVerifier verifier = new CommandVerifier
		(
			sender, 
			commandAction,
			confirmMessage,
			cancelMessage, 
			autoCancelMessage,
			canceller
		); 
		
		verifiers.add(verifier);
		// The delay is in server ticks at 20 per second, so a duration of 30 gives 600 ticks.
		verifier.autoCanceller.runTaskLaterAsynchronously(EHWipePlugin.getPlugin(), autoCancelDuration*20);
	}
	
	private static String escapeJson(String text)
	{
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled afterwards. For example, a"b becomes a\"b, and a\b becomes a\\b.
		return text.replace("\\", "\\\\").replace("\"", "\\\""); 
	}
	
	public static final void prompt(CommandSender sender, BukkitRunnable commandAction, 
			WipeType wipeType, PlayerIdentification id, WorldSelection worldSelect, 
			Integer autoCancelDuration, String[] customMessageArgs, World deletionWorld, 
			Integer userCount, Integer homeCount, String[] playerArgs)
	throws InterruptedException
	{
	
		// The array needs at least six valid positions in customMessageArgs. They are read in the
		// order prompt text, confirm label, cancel label, confirm reply, cancel reply and timeout
		// reply, matching the arguments of the private prompt.
		int[] indexes = wipeType.getCustomMessageIndexes(worldSelect);
		
		String[] messages = 
		{
				customMessageArgs[indexes[0]], 
				customMessageArgs[indexes[1]],
				customMessageArgs[indexes[2]],
	 			customMessageArgs[indexes[3]],
				customMessageArgs[indexes[4]], 
				customMessageArgs[indexes[5]]
		}; 
		
		String[] usernameArgs = null; 
		String[] uuidArgs = null; 
		// Usernames are resolved to UUIDs, and UUID strings to names, through offline-player
		// lookups. UUID.fromString throws IllegalArgumentException on malformed text. For any
		// other id, both arrays stay allocated but hold only nulls.
		if (playerArgs != null)
		{
			uuidArgs = new String[playerArgs.length];
			usernameArgs = new String[playerArgs.length];
			switch(id)
			{
				case USERNAME:
					usernameArgs = playerArgs; 
					for(int i = 0; i < playerArgs.length; i++)
					{
						uuidArgs[i] = EHWipePlugin.getPlugin().getServer().getOfflinePlayer(playerArgs[i]).getUniqueId().toString();
					}
					break; 
				case UUID:
					uuidArgs = playerArgs; 
					for(int i = 0; i < playerArgs.length; i++)
					{
						usernameArgs[i] = EHWipePlugin.getPlugin().getServer().getOfflinePlayer(UUID.fromString(playerArgs[i])).getName();
					}
					break; 
				default: break; 
			}
		}
		
		
		// Lists are inserted with List.toString, so the names Steve and Alex become [Steve, Alex].
		// When deletionWorld is null, the world placeholder is left as typed.
		for(int i = 0; i < 6; i++)
		{
			messages[i] = messages[i].replace("[HOME_COUNT]", homeCount.toString());
			messages[i] = messages[i].replace("[PLAYER_COUNT]", userCount.toString());
			if (usernameArgs != null)
			{
				messages[i] = messages[i].replace("[PLAYER_NAMES]", Arrays.asList(usernameArgs).toString());
			}
			if (uuidArgs != null)
			{
				messages[i] = messages[i].replace("[PLAYER_UUIDS]", Arrays.asList(uuidArgs).toString());
			}
			if (deletionWorld != null)
			{
				messages[i] = messages[i].replace("[DELETION_WORLD]", deletionWorld.getName());
			}
			messages[i] = messages[i].replace("[AUTO_CANCEL_DURATION]", autoCancelDuration.toString());
		}
		
		
		prompt(sender, autoCancelDuration, messages[0], messages[1], messages[2], 
				messages[3], messages[4], messages[5], commandAction);
	}
}
