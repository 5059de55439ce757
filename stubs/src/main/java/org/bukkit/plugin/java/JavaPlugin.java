// Stand-in for the server API, written for this plug-in only.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	private Server server;
	private File configFile;
	private FileConfiguration config;

	public final void init(Server server, File dataFolder)
	{
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public Server getServer()
	{
		return server;
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig()
	{
		// Reads only the data folder's config.yml, whereas Bukkit also sets defaults from the
		// config.yml inside the jar.
		config = new FileConfiguration(configFile);
	}

	public void saveConfig()
	{
		getConfig().save(configFile);
	}
}
