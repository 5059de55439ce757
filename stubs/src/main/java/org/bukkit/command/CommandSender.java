// Stand-in for the server API, written for this plug-in only.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender
{
	protected final Server server;
	private final String name;

	public CommandSender(Server server, String name)
	{
		this.server = server;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean hasPermission(String permission)
	{
		return server.hasPermission(name, permission);
	}

	public void sendMessage(String message)
	{
		// Prefixes the sender's name to the printed line, while Bukkit shows the message alone.
		server.out.println("[" + name + "] " + message);
	}
}
