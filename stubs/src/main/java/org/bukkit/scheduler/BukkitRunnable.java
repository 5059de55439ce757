// Stand-in for the server API, written for this plug-in only.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
	private long wait, period;
	private boolean cancelled;

	/** First runs after delay ticks (delay 0: the next tick), then every period ticks. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period)
	{
		this.wait = Math.max(delay, 1);
		this.period = period;
		plugin.getServer().schedule(this);
	}

	public void cancel()
	{
		cancelled = true;
	}

	public boolean tick()
	{
		if(!cancelled && --wait == 0)
		{
			wait = period;
			run();
		}
		return !cancelled;
	}
}
