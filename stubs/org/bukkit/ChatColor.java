// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor
{
	AQUA, DARK_PURPLE, GOLD, RED;

	/**
	 * Gives empty text, unlike Bukkit, which gives a color code.
	 */
	public String toString()
	{
		return "";
	}
}
