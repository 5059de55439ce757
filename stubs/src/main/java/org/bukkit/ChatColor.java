// Stand-in for the server API, written for this plug-in only.
package org.bukkit;

public enum ChatColor
{
	GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
