// Stand-in for Bukkit's Event.
package org.bukkit.event;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's Event, every event here carries a player, getEntity and a cancel flag.
 */
public class Event
{
	Player player;
	boolean cancelled;

	public Event(Player player)
	{
		this.player = player;
	}

	public Player getPlayer()
	{
		return player;
	}

	public Player getEntity()
	{
		return player;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
