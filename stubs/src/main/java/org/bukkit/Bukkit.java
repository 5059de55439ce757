// Stand-in for the server API, written for this plug-in only.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit
{
	static Server server;

	public static void broadcastMessage(String message)
	{
		server.out.println("[broadcast] " + message);
	}

	public static Collection<Player> getOnlinePlayers()
	{
		return server.players.values();
	}
}
