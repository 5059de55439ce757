/*
 * Runs one shared event at a time. An operator's position becomes the event spawn. Joining players
 * have their current position saved to the plugin config under Players.<name> and are teleported
 * to the spawn. Leaving, ending or kicking sends them back to that saved spot and deletes the
 * entry. The spawn and the onEvent flag live only in fields, while return points persist in the
 * config file and are saved at once. onCommand dispatches on the label, and both ecreate and efin
 * call kickAllEvent before resetConfig so stored return points are used before they are wiped.
 */
package com.pritador.event;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	/**
	 * Event spawn set by ecreate; coordWorld stays null until then, and ejoin skips the teleport
	 * while it is null. These fields are never written to the config, so they reset on every
	 * enable.
	 */
	private World coordWorld = null;
	private double coordX = 0;
	private double coordY = 0;
	private double coordZ = 0;
	private float coordYaw = 0;
	private float coordPitch = 0;
	/**
	 * Read by BcMessage through instance; only ecreate sets it and resetConfig clears it.
	 */
	protected boolean onEvent = false;
	/**
	 * Kept so a new ecreate can cancel the running reminder instead of stacking timers.
	 */
	private BcMessage reminder = null;
	
	/**
	 * Static handle used by BcMessage; assigned in onEnable before any command or task can run.
	 */
	public static Main instance = null;
	
    public void onEnable()
    {
    	this.resetConfig();
    	instance = this;
    }
    public void onDisable()
    {	
    }
    /**
     * Drops every saved return point and clears the spawn and flag. It does not cancel the
     * reminder; that task stops itself on its next run once onEvent is false.
     */
    public void resetConfig()
    {
    	this.reloadConfig();
    	this.getConfig().set("Players", null);
    	this.coordWorld = null;
    	this.coordX = 0;
    	this.coordY = 0;
    	this.coordZ = 0;
    	this.coordYaw = 0;
    	this.coordPitch = 0;
    	this.onEvent = false;
    	this.saveConfig();
    }
    /**
     * The reload discards unsaved in-memory config changes, which does no harm here because every
     * writer saves right after setting.
     */
    public void resetPlayerConfig(CommandSender sender)
    {
    	this.reloadConfig();
    	String pConfig = sender.getName();
    	this.getConfig().set("Players." + pConfig, null);
    	this.saveConfig();
	}
    /**
     * Does not remove the entry; callers follow with resetPlayerConfig. Missing coordinates read
     * as 0 through getDouble, and yaw and pitch are read as doubles and narrowed to float.
     */
    public void onLeaveEvent(Player sender)
    {
    	String pConfig = sender.getName();
    	
    	String worldName = this.getConfig().getString("Players." + pConfig + ".World");
    	// If there is no saved world, or that world is not loaded, the player stays put, yet
    	// callers still delete the entry.
    	if(worldName == null)
    		return;
    	if(this.getServer().getWorld(worldName) == null)
    		return;
    	Location loc1 = new Location(this.getServer().getWorld(worldName),
    			this.getConfig().getDouble("Players." + pConfig + ".X"),
    			this.getConfig().getDouble("Players." + pConfig + ".Y"),
    			this.getConfig().getDouble("Players." + pConfig + ".Z"),
    			(float)this.getConfig().getDouble("Players." + pConfig + ".Yaw"),
    			(float)this.getConfig().getDouble("Players." + pConfig + ".Pitch"));
    	sender.teleport(loc1);
    	
    }
    /**
     * Only online players are sent back and cleared; entries of offline players remain until
     * resetConfig wipes the whole Players section.
     */
    public void kickAllEvent()
    {
    	for(Player p : Bukkit.getOnlinePlayers())
    	{
    		if(this.getConfig().contains("Players." + p.getName()))
    		{
    			this.onLeaveEvent(p);
    			this.resetPlayerConfig(p);
    		}
    	}
    }
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
    	if(label.equalsIgnoreCase("ecreate"))
    	{
    		if(!sender.hasPermission("event.make"))
    		{
    			sender.sendMessage(ChatColor.RED + "Vous n'avez pas la permission d'utiliser cette commande.");
    			return true;
    		}
    		if(args.length == 0)
    		{
    			sender.sendMessage(ChatColor.RED + "Utilisation: /ecreate <nom de l'event>.");
    			return true;
    		}
    		// A sender who is not a player passes the checks, but nothing happens.
    		if(sender instanceof Player)
    		{
    			// Sends the previous event's participants back and drops their return points before the new spawn is recorded.
    			this.kickAllEvent();
    			this.resetConfig();
    			Player p = (Player) sender;
    			
    			this.coordWorld = p.getLocation().getWorld();
    			this.coordX = p.getLocation().getX();
    			this.coordY = p.getLocation().getY();
    			this.coordZ = p.getLocation().getZ();
    			this.coordYaw = p.getLocation().getYaw();
    			this.coordPitch = p.getLocation().getPitch();
    			
    			onEvent = true;
    			Bukkit.broadcastMessage(ChatColor.GREEN + "L'\u00e9vent" + " " + args[0] + " " + "vient de demarrer, faites /ejoin pour le rejoindre.");
    			// Replaces the previous event's reminder. Runs at once, then every 1200 ticks, which is 60 s at 20 ticks per second.
    			if(this.reminder != null)
    				this.reminder.cancel();
    			this.reminder = new BcMessage();
    			this.reminder.runTaskTimer(this, 0, 1200/*1 min*/);
    		}
    		return true;
    	}
    	else if(label.equalsIgnoreCase("ejoin"))
		{
    		if(!sender.hasPermission("event.do"))
    		{
    			sender.sendMessage(ChatColor.RED + "Vous n'avez pas la permission d'utiliser cette commande.");
    			return true;
    		}
    		if(!(onEvent))
    		{
    			sender.sendMessage(ChatColor.RED + "Aucun event n'est en cours");
    			return true;
    		}
    		// A saved entry marks a participant. Joining twice would overwrite the return point
    		// with a spot inside the event.
    		if(this.getConfig().contains("Players." + sender.getName()))
    		{
    			sender.sendMessage(ChatColor.RED + "Vous avez d\u00e9ja rejoint l'\u00e9vent.");
    			return true;
    		}
    		if(sender instanceof Player && onEvent)
    		{
    			Player p = (Player) sender;
    			String pConfig = sender.getName();
    			
    			// The return point is saved before the teleport, so eleave still works if the
    			// spawn teleport is skipped below.
    			this.getConfig().set("Players." + pConfig + ".World", p.getLocation().getWorld().getName());
    			this.getConfig().set("Players." + pConfig + ".X" , p.getLocation().getX());
    			this.getConfig().set("Players." + pConfig + ".Y" , p.getLocation().getY());
    			this.getConfig().set("Players." + pConfig + ".Z" , p.getLocation().getZ());
    			this.getConfig().set("Players." + pConfig + ".Yaw", p.getLocation().getYaw());
    	 		this.getConfig().set("Players." + pConfig + ".Pitch" , p.getLocation().getPitch());
    			this.saveConfig();
    	 		
    	 		if(this.coordWorld == null || this.coordWorld.getName() == null)
    	 			return true;
    	 		Location loc = new Location(this.coordWorld, this.coordX, this.coordY, this.coordZ, this.coordYaw, this.coordPitch);
    	 		p.teleport(loc);
    		}
		}
    	// No onEvent check: any player with a saved entry can return, such as an entry kept while
    	// its player was offline during a kick.
    	if(label.equalsIgnoreCase("eleave"))
		{
    		if(!sender.hasPermission("event.do"))
    		{
    			sender.sendMessage(ChatColor.RED + "Vous n'avez pas la permission d'utiliser cette commande.");
    			return true;
    		}
    		if(!this.getConfig().contains("Players." + sender.getName()))
			{
				sender.sendMessage(ChatColor.RED + "Aucune coordon\u00e9es stock\u00e9es dans notre base de donn\u00e9e.");
				return true;
			}
			if(sender instanceof Player)
			{
				Player p = (Player) sender;
				this.onLeaveEvent(p);
				this.resetPlayerConfig(p);
				sender.sendMessage(ChatColor.GREEN + "Vous venez de quitter l'\u00e9vent en cours. T\u00e9leportation \u00e0 votre ancienne position.");
			}
		}
    	// Return points are used before resetConfig wipes them; swapping the two calls would leave
    	// everyone inside the event.
    	if(label.equalsIgnoreCase("efin"))
		{
    		if(!sender.hasPermission("event.make"))
    		{
    			sender.sendMessage(ChatColor.RED + "Vous n'avez pas la permission d'utiliser cette commande.");
    			return true;
    		}
			if(!onEvent)
			{
				sender.sendMessage(ChatColor.RED + "Aucun \u00e9vent n'est en cours.");
				return true;
			}
			if(sender instanceof Player)
			{
				this.kickAllEvent();
				this.resetConfig();
				Bukkit.broadcastMessage(ChatColor.GREEN + "Fin de l'event, vous etes tp automatiquement \u00e0 votre ancienne position.");
			}
		}
    	// Sends everyone back but leaves onEvent, the spawn and the reminder untouched, so players
    	// can rejoin the same event. Unlike ecreate and efin, this also runs for console senders.
    	if(label.equalsIgnoreCase("ekick"))
    	{
    		if(!sender.hasPermission("event.make"))
    		{
    			sender.sendMessage(ChatColor.RED + "Vous n'avez pas la permission d'utiliser cette commande.");
    			return true;
    		}
    		if(!onEvent)
			{
				sender.sendMessage(ChatColor.RED + "Aucun event n'est en cours.");
				return true;
			}
    		//kick event
    		this.kickAllEvent();
    		Bukkit.broadcastMessage(ChatColor.GREEN + "L'event \u00e0 \u00e9t\u00e9 relanc\u00e9, fait /ejoin pour le rejoindre \u00e0 nouveau.");
    	}
    	return true;
    }
}
