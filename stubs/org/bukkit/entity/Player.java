// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean allowFlight;
	public boolean canPickupItems = true;
	public List<Player> hidden = new ArrayList<>();
	public List<String> messages = new ArrayList<>();
	String name;
	Properties players;
	boolean playedBefore;

	public Player(String name, Properties players)
	{
		this.name = name;
		this.players = players;
		playedBefore = players.containsKey(name);
	}

	public String getName()
	{
		return name;
	}

	public boolean hasPlayedBefore()
	{
		return playedBefore;
	}

	/**
	 * Max health lives in the server's shared players table, keyed by name, and so outlasts this
	 * object, unlike Bukkit's Player.
	 */
	public double getMaxHealth()
	{
		return Double.parseDouble(players.getProperty(name));
	}

	public void setMaxHealth(double maxHealth)
	{
		players.setProperty(name, "" + maxHealth);
	}

	public void setGameMode(GameMode gameMode)
	{
		this.gameMode = gameMode;
	}

	public void setAllowFlight(boolean allowFlight)
	{
		this.allowFlight = allowFlight;
	}

	public void setCanPickupItems(boolean canPickupItems)
	{
		this.canPickupItems = canPickupItems;
	}

	public void hidePlayer(Player player)
	{
		hidden.add(player);
	}

	public void showPlayer(Player player)
	{
		hidden.remove(player);
	}

	public void sendMessage(String message)
	{
		messages.add(message);
	}
}
