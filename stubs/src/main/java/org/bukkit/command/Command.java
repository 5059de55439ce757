// Stand-in for the server API, written for this plug-in only.
package org.bukkit.command;

public class Command
{
}
