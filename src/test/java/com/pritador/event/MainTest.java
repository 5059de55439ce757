/*
 * Drives the Event plug-in end to end through the console-style server. Each test types lines such
 * as "join", "op", "tick" and "player /command", then checks the printed text or the saved
 * config.yml. start builds a fresh server over a temporary folder and loads the compiled classes.
 * It then places alice and bob at known spots and makes only alice an operator, so bob holds just
 * the permissions whose plugin.yml default is true.
 */
package com.pritador.event;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MainTest
{
	@TempDir Path folder;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception
	{
		server = new Server(folder.toFile(), new PrintStream(out, true, UTF_8));
		server.load(new File("target/classes"));
		type("join alice w 10.5 64 -3.4 90 0", "join bob w 5.7 70 -2.5 45 10", "op alice");
	}

	String type(String... lines)
	{
		// Clearing first makes the returned text hold only what these lines printed, not what
		// earlier calls left behind.
		out.reset();
		for(String line : lines)
			server.line(line);
		return out.toString(UTF_8);
	}

	void expect(String line, String printed)
	{
		assertTrue(type(line).contains(printed), printed);
	}

	String config() throws IOException
	{
		return Files.readString(folder.resolve("plugins/Event/config.yml"));
	}

	@Test
	void enableEmptiesOldReturnPoints() throws Exception
	{
		Files.writeString(folder.resolve("plugins/Event/config.yml"), "Players:\n  carl:\n    X: 1\n");
		// A second load runs onEnable again, this time over the file written just above.
		server.load(new File("target/classes"));
		assertFalse(config().contains("carl"));
	}

	@Test
	void create()
	{
		expect("bob /ecreate Fete", "pas la permission");
		expect("alice /ecreate", "Utilisation: /ecreate");
		expect("alice /ecreate Fete", "L'\u00e9vent Fete vient de demarrer");
		// The event spot is where alice stood when she created it: 10.5 64 -3.4, yaw 90, pitch 0.
		expect("bob /ejoin", "bob -> w 10.5 64.0 -3.4 90.0 0.0");
		// Starting another event while bob has joined first sends him back to his own saved spot.
		expect("alice /ecreate Deux", "bob -> w 5.7 70.0 -2.5");
	}

	@Test
	void reminderRepeatsUntilTheEventEnds()
	{
		type("alice /ecreate Fete");
		// The first tick runs the reminder, the next 1199 print nothing, and tick 1200 runs it
		// again, so the period is 1200 ticks.
		expect("tick 1", "Un event est actuellement en cours");
		assertEquals("", type("tick 1199"));
		expect("tick 1", "Un event est actuellement en cours");
		type("alice /efin");
		// After /efin the task is cancelled, so the server drops it without running it.
		assertEquals("", type("tick 1200"));
	}

	@Test
	void join() throws IOException
	{
		expect("bob /ejoin", "Aucun event n'est en cours");
		type("alice /ecreate Fete", "bob /ejoin");
		// The stored return point is bob's spot from before his teleport, with every number saved
		// as a double.
		assertTrue(config().contains("bob:\n    World: w\n    X: 5.7\n    Y: 70.0\n    Z: -2.5\n    Yaw: 45.0\n    Pitch: 10.0"));
		expect("bob /ejoin", "d\u00e9ja rejoint");
	}

	@Test
	void leave()
	{
		expect("bob /eleave", "Aucune coordon\u00e9es");
		type("alice /ecreate Fete", "bob /ejoin");
		expect("bob /eleave", "bob -> w 5.7 70.0 -2.5 45.0 10.0");
		expect("bob /ejoin", "bob -> w 10.5");
	}

	@Test
	void fin() throws IOException
	{
		expect("alice /efin", "Aucun \u00e9vent n'est en cours");
		type("alice /ecreate Fete", "bob /ejoin", "alice /ejoin");
		String sent = type("alice /efin");
		// Ending the event sends every joined player home, alice included, and removes the whole
		// Players section.
		assertTrue(sent.contains("bob -> w 5.7 70.0 -2.5") && sent.contains("alice -> w 10.5 64.0 -3.4"));
		assertFalse(config().contains("Players"));
		expect("bob /ejoin", "Aucun event n'est en cours");
	}

	@Test
	void kick()
	{
		expect("bob /ekick", "pas la permission");
		type("alice /ecreate Fete", "bob /ejoin");
		String sent = type("alice /ekick");
		// A kick sends bob home and tells him the event was restarted, after which /ejoin works
		// for him again.
		assertTrue(sent.contains("bob -> w 5.7 70.0 -2.5") && sent.contains("relanc\u00e9"));
		expect("bob /ejoin", "bob -> w 10.5");
	}
}
