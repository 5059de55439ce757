// Stand-in for the server API, written for this plug-in only.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<String, Object> root = new LinkedHashMap<>();

	public FileConfiguration(File file)
	{
		try
		{
			// A file that cannot be read or parsed throws here, whereas Bukkit's
			// YamlConfiguration.loadConfiguration logs the error and yields an empty
			// configuration.
			Map<String, Object> read = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			if(read != null)
				root.putAll(read);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file)
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try
		{
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml(options).dump(root));
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** The section holding the path's last key, made on the way when create is set, else null if missing. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create)
	{
		Map<String, Object> map = root;
		for(int i = 0; i < keys.length - 1 && map != null; i++)
		{
			Object next = map.get(keys[i]);
			if(create && !(next instanceof Map))
				map.put(keys[i], next = new LinkedHashMap<String, Object>());
			map = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return map;
	}

	/** A null value removes the path, with all below it. */
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> map = section(keys, value != null);
		if(map != null)
			map.compute(keys[keys.length - 1], (key, old) -> value);
	}

	private Object get(String path)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> map = section(keys, false);
		return map == null ? null : map.get(keys[keys.length - 1]);
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path)
	{
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}
}
