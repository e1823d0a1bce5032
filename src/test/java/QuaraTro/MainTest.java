/*
 * Runs the plugin under a stub server and checks what players see: max health, messages, game mode
 * and cancelled events. Each test starts with no saved players.properties, a new server and
 * cleared static maps on Main. It then joins players, fires events, advances ticks and sends
 * commands. Three helpers cover the common steps: out kills a player three times, mine fires block
 * breaks, and moved returns the reply to the moved command.
 */
package QuaraTro;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.junit.*;

public class MainTest
{
	Bukkit server;

	@Before
	public void start() throws Exception
	{
		// With the saved table deleted first, every test starts with no known players, and the
		// Bukkit constructor recreates the file empty.
		new File("players.properties").delete();
		server = new Bukkit();
		forget();
	}

	/**
	 * Main keeps these maps in static fields, which outlive a new server, so they are cleared both
	 * in start and before a simulated restart.
	 */
	void forget()
	{
		Main.OutOfGame.clear();
		Main.BlocksMined.clear();
	}

	Player out(String name)
	{
		Player p = server.join(name);
		// One death lowers max health by 2 (20 to 18 below), so three deaths take a new player's 6
		// to 0, and the player is then expected to be out.
		for(int i = 0; i < 3; i++)
		{
			server.call(new PlayerDeathEvent(p));
		}
		return p;
	}

	void mine(Player p, int blocks)
	{
		for(int i = 0; i < blocks; i++)
		{
			server.call(new BlockBreakEvent(p));
		}
	}

	String moved(Player p)
	{
		server.dispatch(p, "moved");
		// The newest message is taken as the reply to moved.
		return p.messages.get(p.messages.size() - 1);
	}

	@Test
	public void newPlayerHasThreeHearts()
	{
		assertEquals(6, server.join("Ann").getMaxHealth(), 0);
		assertEquals(0, (int) Main.BlocksMined.get("Ann"));
	}

	@Test
	public void breakingCounts()
	{
		Player p = server.join("Ann");
		mine(p, 2);
		assertTrue(moved(p).startsWith("You have mined 2 "));
	}

	@Test
	public void heartCheckAt20ThenEvery1200()
	{
		Player p = server.join("Ann");
		mine(p, 1001);
		// The repeating check first fires at tick 20, so 19 ticks leave health at 6.
		server.tick(19);
		assertEquals(6, p.getMaxHealth(), 0);
		server.tick(1);
		assertTrue(p.messages.contains("You got a extra heart because you mined 1000 blocks!"));
		mine(p, 1001);
		// The next check is 1200 ticks later, at tick 1220, so 1199 ticks still show 8 and one
		// more gives 10.
		server.tick(1199);
		assertEquals(8, p.getMaxHealth(), 0);
		server.tick(1);
		assertEquals(10, p.getMaxHealth(), 0);
	}

	@Test
	public void deathTakesHeartAndLastPutsOut()
	{
		Player a = server.join("Ann");
		a.setMaxHealth(20);
		server.call(new PlayerDeathEvent(a));
		assertEquals(18, a.getMaxHealth(), 0);
		Player b = out("Bob");
		assertEquals("ADVENTURE true false", b.gameMode + " " + b.allowFlight + " " + b.canPickupItems);
		assertTrue(a.hidden.contains(b) && b.hidden.contains(b));
		assertTrue(a.messages.contains("BobIs now out of the game!"));
	}

	@Test
	public void outOfGameIsStopped()
	{
		Player a = out("Ann");
		Player b = server.join("Bob");
		for(Event e : new Event[] {new PlayerPickupItemEvent(a), new BlockBreakEvent(a), new EntityDamageByEntityEvent(a, b), new EntityDamageEvent(a), new PlayerInteractEvent(a, Action.RIGHT_CLICK_BLOCK), new PlayerInteractEvent(a, Action.RIGHT_CLICK_AIR)})
		{
			assertTrue(server.call(e).isCancelled());
		}
		assertFalse(server.call(new PlayerInteractEvent(b, Action.RIGHT_CLICK_AIR)).isCancelled());
		assertTrue(moved(a).startsWith("You are dead!"));
	}

	@Test
	public void consoleResetPutsEveryoneBack()
	{
		Player a = out("Ann");
		Player b = out("Bob");
		// A player sending reset must be refused, so b stays in adventure mode; only the console
		// sender below resets the game.
		server.dispatch(b, "reset");
		assertEquals(GameMode.ADVENTURE, b.gameMode);
		// A lambda serves as the console sender because CommandSender has a single method.
		server.dispatch(System.out::println, "reset");
		for(Player p : new Player[] {a, b})
		{
			assertEquals("SURVIVAL false true 6.0 0 []", p.gameMode + " " + p.allowFlight + " " + p.canPickupItems + " " + p.getMaxHealth() + " " + Main.BlocksMined.get(p.getName()) + " " + p.hidden);
			// Each player must get the announcement exactly once.
			assertEquals(1, Collections.frequency(p.messages, "Game resetted!"));
		}
	}

	@Test
	public void stopSavesAndStartLoads() throws Exception
	{
		Player a = server.join("Ann");
		mine(a, 1);
		out("Bob");
		// stop writes players.properties, and forget plus a new Bukkit mimic a restart, which must
		// bring back mined counts and out state.
		server.stop();
		forget();
		server = new Bukkit();
		assertTrue(moved(server.join("Ann")).startsWith("You have mined 1 "));
		assertTrue(moved(server.join("Bob")).startsWith("You are dead!"));
	}
}
