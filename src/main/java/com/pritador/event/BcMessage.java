/*
 * Repeating task that broadcasts a join reminder while the event flag is set, and cancels itself
 * on its first run after the flag clears.
 */
package com.pritador.event;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

public class BcMessage extends BukkitRunnable
{
	@Override
	public void run()
	{
		if(Main.instance.onEvent)
		{
			Bukkit.broadcastMessage(ChatColor.GREEN + "Un event est actuellement en cours, fait /ejoin pour le rejoindre.");
		}
		else
		{
			cancel();
		}
	}
}
