// Stand-in for the server API, written for this plug-in only: the host, run from the console.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public final PrintStream out;
	final Map<String, Player> players = new LinkedHashMap<>();
	private final File folder;
	private final Map<String, World> worlds = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private Map<String, Object> description;
	private JavaPlugin plugin;

	public Server(File folder, PrintStream out)
	{
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	/** Loads the plug-in from its jar (or classes folder) by its plugin.yml and enables it. */
	public void load(File jar) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		try(InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	/** An operator has every permission, anyone else those whose default is true. */
	public boolean hasPermission(String name, String permission)
	{
		Map<?, ?> node = (Map<?, ?>) ((Map<?, ?>) description.get("permissions")).get(permission);
		// A default of "not op" grants nothing to non-operators here, whereas Bukkit grants such a
		// permission to exactly them.
		return ops.contains(name) || node != null && Boolean.TRUE.equals(node.get("default"));
	}

	public World getWorld(String name)
	{
		return worlds.get(name);
	}

	public void schedule(BukkitRunnable task)
	{
		tasks.add(task);
	}

	public void line(String line)
	{
		String[] w = line.trim().split("\\s+");
		switch(w[0])
		{
			case "join":
				double[] n = Arrays.stream(w, 3, 8).mapToDouble(Double::parseDouble).toArray();
				World world = worlds.computeIfAbsent(w[2], World::new);
				players.put(w[1], new Player(this, w[1], new Location(world, n[0], n[1], n[2], (float) n[3], (float) n[4])));
				break;
			case "op":
				ops.add(w[1]);
				break;
			case "tick":
				for(int i = Integer.parseInt(w[1]); i > 0; i--)
					tasks.removeIf(task -> !task.tick());
				break;
			default:
				Player player = players.get(w[0]);
				String label = w[1].substring(1);
				// The result of onCommand is dropped, whereas Bukkit sends the command's usage
				// line from plugin.yml when it returns false.
				if(((Map<?, ?>) description.get("commands")).containsKey(label))
					plugin.onCommand(player, new Command(), label, Arrays.copyOfRange(w, 2, w.length));
				else
					player.sendMessage("Unknown command: /" + label);
		}
	}

	/** Takes the plug-in jar's path; stop or the end of input disables the plug-in. */
	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("."), System.out);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
		{
			try
			{
				server.line(line);
			}
			catch(RuntimeException e)
			{
				System.out.println(e);
			}
		}
		server.plugin.onDisable();
	}
}
