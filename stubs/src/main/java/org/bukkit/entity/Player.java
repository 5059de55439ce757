// Stand-in for the server API, written for this plug-in only.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	private Location location;

	public Player(Server server, String name, Location location)
	{
		super(server, name);
		this.location = location;
	}

	public Location getLocation()
	{
		return location;
	}

	public void teleport(Location to)
	{
		location = to;
		server.out.println(getName() + " -> " + to);
	}
}
