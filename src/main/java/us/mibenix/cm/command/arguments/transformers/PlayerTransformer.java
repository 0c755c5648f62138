/*
 * Resolves a command argument to an online player by name.
 */
package us.mibenix.cm.command.arguments.transformers;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import us.mibenix.cm.command.arguments.ParameterTransformer;

public class PlayerTransformer implements ParameterTransformer<Player> {

    @Override
    public Player transform(String param) {
        // Bukkit returns null when no online player matches.
        return Bukkit.getPlayer(param);
    }
}
