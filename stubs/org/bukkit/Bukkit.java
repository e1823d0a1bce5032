// Stand-in for Bukkit's Bukkit class and a Minecraft server.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit
{
	static final File PLAYERS = new File("players.properties");
	static Bukkit server;
	JavaPlugin plugin;
	List<Listener> listeners = new ArrayList<>();
	Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	List<Player> online = new ArrayList<>();
	Properties players = new Properties();
	long ticks;

	public Bukkit() throws Exception
	{
		server = this;
		new File("plugins").mkdir();
		PLAYERS.createNewFile();
		try(Reader r = new FileReader(PLAYERS))
		{
			players.load(r);
		}
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.name = (String) yml.get("name");
		plugin.onEnable();
	}

	public static Bukkit getServer()
	{
		return server;
	}

	/**
	 * Returns the stub server itself, unlike Bukkit, which returns a separate plugin manager.
	 */
	public static Bukkit getPluginManager()
	{
		return server;
	}

	public Bukkit getScheduler()
	{
		return this;
	}

	public static Collection<Player> getOnlinePlayers()
	{
		return server.online;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.add(listener);
	}

	public <T extends Event> T call(T event)
	{
		for(Listener l : listeners)
		{
			for(Method m : l.getClass().getMethods())
			{
				// Handlers run in listener and reflection order, with no priorities, and
				// ignoreCancelled is not honoured, unlike Bukkit.
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
				{
					try
					{
						m.invoke(l, event);
					}
					catch(Exception e)
					{
						throw new RuntimeException(e);
					}
				}
			}
		}
		return event;
	}

	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		tasks.put(task, new long[] {ticks + delay, period});
	}

	public void tick(long n)
	{
		while(n-- > 0)
		{
			ticks++;
			tasks.forEach((task, due) ->
			{
				if(due[0] == ticks)
				{
					due[0] += due[1];
					task.run();
				}
			});
		}
	}

	public void broadcastMessage(String message)
	{
		for(Player p : online)
		{
			p.sendMessage(message);
		}
		System.out.println(message);
	}

	public Player join(String name)
	{
		Player p = new Player(name, players);
		players.putIfAbsent(name, "20");
		online.add(p);
		call(new PlayerJoinEvent(p));
		return p;
	}

	public void dispatch(CommandSender sender, String line)
	{
		String[] words = line.split(" ");
		// Words after the first are dropped: onCommand always gets an empty argument array, unlike
		// Bukkit.
		plugin.onCommand(sender, new Command(words[0]), words[0], new String[0]);
	}

	public void stop() throws Exception
	{
		plugin.onDisable();
		try(Writer w = new FileWriter(PLAYERS))
		{
			players.store(w, null);
		}
	}

	public static void main(String[] args) throws Exception
	{
		Bukkit server = new Bukkit();
		Scanner in = new Scanner(System.in);
		String line;
		while(in.hasNextLine() && !(line = in.nextLine()).equals("stop"))
		{
			server.dispatch(System.out::println, line);
		}
		server.stop();
	}
}
