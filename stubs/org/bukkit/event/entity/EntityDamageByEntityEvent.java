// Stand-in for Bukkit's EntityDamageByEntityEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDamageByEntityEvent extends EntityDamageEvent
{
	Object damager;

	/**
	 * Takes only damager and victim, without Bukkit's damage cause and amount, and the damager is
	 * any Object.
	 */
	public EntityDamageByEntityEvent(Object damager, Player entity)
	{
		super(entity);
		this.damager = damager;
	}

	public Object getDamager()
	{
		return damager;
	}
}
