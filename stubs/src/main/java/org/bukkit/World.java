// Stand-in for the server API, written for this plug-in only.
package org.bukkit;

public class World
{
	private final String name;

	public World(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
