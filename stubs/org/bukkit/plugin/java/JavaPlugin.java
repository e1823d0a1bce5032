// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.*;

public class JavaPlugin
{
	/**
	 * The stub server sets this directly from plugin.yml, whereas Bukkit's JavaPlugin has no
	 * public name field.
	 */
	public String name;

	public File getDataFolder()
	{
		return new File("plugins", name);
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
