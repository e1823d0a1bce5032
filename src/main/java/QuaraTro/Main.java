/*
 * Runs a Bukkit plugin that ties each player's maximum health to mining and deaths. New players
 * start at 6.0 max health, and every block they break is counted under their name. A task that
 * repeats each minute adds 2.0 max health (one heart) once the count passes 1000, as long as the
 * player is below 20.0. A death above 3.0 takes 2.0 away; a death at exactly 2.0 puts the name in
 * OutOfGame, and the listeners then cancel that player's pickups, right clicks, block breaks, hits
 * and damage. The three shared collections are read from serialized files on enable and written
 * back on disable.
 */
package QuaraTro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	static List<ItemStack> NS = new ArrayList<ItemStack>();
	/**
	 * Names of players who are out of play; every listener checks this list, and only the console
	 * /reset clears entries.
	 */
	static List<String> OutOfGame = new ArrayList<String>();
	/**
	 * Blocks broken per player name since the last heart was granted or since a reset.
	 */
	static HashMap<String, Integer> BlocksMined = new HashMap<String, Integer>();
	static HashMap<String, Boolean> isAFK = new HashMap<String, Boolean>();
	static ArrayList<String> newHeart = new ArrayList<String>();
	private static Main plugin;


	/**
	 * Writes obj with Java serialization and replaces any file at path; obj must be Serializable
	 * or writeObject throws.
	 */
	public static <T> void save (final T obj, final String path) throws Exception
	{
		final ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path));
		oos.writeObject(obj);
		oos.flush();
		oos.close();
	}
 
	/**
	 * The cast is unchecked, so a file holding another type only fails when the caller assigns the
	 * result, as a ClassCastException.
	 */
	public static <T> T load (final String path) throws Exception
	{
		final ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path));
		final T result = (T)ois.readObject();
		ois.close();
		return result;
	}


	public void onEnable()
	{
		plugin = this;
		Bukkit.getPluginManager().registerEvents(this, this);

		// mkdir creates only the last directory, so the parent folder must already exist.
		final File f = new File(plugin.getDataFolder()+"/");
		if(!f.exists())
		{
			f.mkdir();
		}

		// The loads run in order, so one failure (such as a missing file on first start) skips the
		// ones after it, and those collections stay empty.
		try
		{
			newHeart = load("plugins/Play4Hearts/Array1");
			BlocksMined = load("plugins/Play4Hearts/Array2");
			OutOfGame = load("plugins/Play4Hearts/Array3");
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}

		// Runs on the main thread, first after 20 ticks and then every 1200 ticks, which is one
		// minute at 20 ticks per second, so a new heart can lag behind mining by up to a minute.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable()
		{
			public void run()
			{
				for(Player p : Bukkit.getOnlinePlayers())
				{	
					if(!newHeart.contains(p.getName()))
					{
						if(!OutOfGame.contains(p.getName()))
						{
							Integer mined = BlocksMined.get(p.getName());
							// The test is strictly greater, so a count of 1000 waits for one more
							// block. Example: 1001 sets the count to 0 and raises max health from
							// 6.0 to 8.0.
							if(mined != null && mined > 1000)
							{
								BlocksMined.put(p.getName(), 0);
								// The count is reset even at 20.0, so blocks mined while at the
								// cap never turn into a heart.
								if(p.getMaxHealth() < 20.0)
								{
									newHeart.remove(p.getName());
									p.setMaxHealth(p.getMaxHealth() + 2);
									p.sendMessage(ChatColor.DARK_PURPLE + "You got a extra heart because you mined 1000 blocks!");
								}
							}
						}
					}
				}
			}
		}, 20L, 1200L);
	}
	/**
	 * Writes to the same paths that onEnable reads, so the state carries over a restart.
	 */
	public void onDisable()
	{
		try
		{
			save(newHeart, "plugins/Play4Hearts/Array1");
			save(BlocksMined, "plugins/Play4Hearts/Array2");
			save(OutOfGame, "plugins/Play4Hearts/Array3");
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}
	public void onReload()
	{
		try
		{
			save(newHeart, "plugins/Play4Hearts/Array1");
			save(BlocksMined, "plugins/Play4Hearts/Array2");
			save(OutOfGame, "plugins/Play4Hearts/Array3");
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}

	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent e)
	{
		Player p = e.getPlayer();

		// Only first joins are handled; returning players keep the max health the server already
		// stored for them.
		if(!p.hasPlayedBefore()) 
		{
			p.setMaxHealth(6.0);
			BlocksMined.put(p.getName(), 0);
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerMove(PlayerMoveEvent e)
	{
		Player p = e.getPlayer();
		if(OutOfGame.contains(p.getName()))
		{
		}
	}

	@EventHandler
	public void onPlayerItemPickup(PlayerPickupItemEvent e)
	{
		Player p = e.getPlayer();
		if(OutOfGame.contains(p.getName()))
		{
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e)
	{
		Player p = e.getEntity();
		double h = p.getMaxHealth();
		// Example: 6.0 drops to 4.0, then 4.0 drops to 2.0, and the next death at 2.0 takes the
		// branch below. Values above 20 stay unchanged.
		if(h > 3)
		{
			if(h <= 20)
			{
				p.setMaxHealth(p.getMaxHealth() - 2);
			}
		}
		else if(h == 2.0)
		{
			// The player stays online as a spectator who can fly but can't pick up items.
			p.setGameMode(GameMode.ADVENTURE);
			p.setAllowFlight(true);
			p.setCanPickupItems(false);
			OutOfGame.add(p.getName());
			newHeart.remove(p.getName());
			BlocksMined.remove(p.getName());

			Bukkit.getServer().broadcastMessage(ChatColor.RED + p.getName() + "Is now out of the game!");
			// Hides the player only from those online at this moment.
			for(Player players : Bukkit.getOnlinePlayers())
			{
				players.hidePlayer(p);
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e)
	{
		Player p = e.getPlayer();

		// Only right clicks are cancelled; left clicks go through.
		if((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && OutOfGame.contains(p.getName()))
		{
			e.setCancelled(true);
		}
	}

	// To block breaking
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e)
	{
		Player p = e.getPlayer();
		if(OutOfGame.contains(p.getName()))
		{
			e.setCancelled(true);
		}
	}	

	@EventHandler
	public void onBlockMined(BlockBreakEvent e)
	{
		// Runs on the same event as onBlockBreak; skipping OutOfGame players keeps their cancelled
		// breaks out of the count. A missing entry counts as 0, so the first block stores 1.
		Player p = e.getPlayer();
		if(!OutOfGame.contains(p.getName()))
		{
			Integer mined = BlocksMined.get(p.getName());
			BlocksMined.put(p.getName(), (mined == null ? 0 : mined) + 1);
		}
	}

	// To block hits
	@EventHandler
	public void onPlayerHit(EntityDamageByEntityEvent e)
	{
		// Only direct hits are covered; when an arrow is fired, the damager is the arrow entity,
		// not a Player.
		if(!(e.getDamager() instanceof Player))
		{
			return;
		}
		Player p = (Player)e.getDamager();
		if(OutOfGame.contains(p.getName()))
		{
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerDamaged(EntityDamageEvent e)
	{
		// Cancels every cause of damage to an out player, including falls.
		if(e.getEntity() instanceof Player)
		{
			Player p = (Player)e.getEntity();
			if(OutOfGame.contains(p.getName()))
			{
				e.setCancelled(true);
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(command.getName().equalsIgnoreCase("moved") && sender instanceof Player)
		{
			Player p = (Player) sender;
			if(!OutOfGame.contains(p.getName()))
			{
				p.sendMessage(ChatColor.GOLD + "You have mined " + ChatColor.AQUA + BlocksMined.get(p.getName()) + ChatColor.GOLD + " blocks. You need a total of 1000 blocks to get a extra heart");
			}
			else if(OutOfGame.contains(p.getName()))
			{
				p.sendMessage(ChatColor.RED + "You are dead! you cant get anymore lives! if you want to reset, then type /reset");
			}
		}

		// Runs only from a sender that isn't a player, such as the console, and restores online
		// players only; offline players stay in OutOfGame.
		if(command.getName().equalsIgnoreCase("reset") && !(sender instanceof Player))
		{
			for(Player p : Bukkit.getOnlinePlayers())
			{
				OutOfGame.remove(p.getName());
				newHeart.remove(p.getName());
				BlocksMined.put(p.getName(), 0);
				p.setGameMode(GameMode.SURVIVAL);
				p.setCanPickupItems(true);
				p.setAllowFlight(false);
				p.setMaxHealth(6.00);
				for(Player players : Bukkit.getOnlinePlayers())
				{
					players.showPlayer(p);
				}
			}
			Bukkit.getServer().broadcastMessage(ChatColor.RED + "Game resetted!");
		}
		return false;
	}
}
