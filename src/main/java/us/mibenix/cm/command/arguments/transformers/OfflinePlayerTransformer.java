package us.mibenix.cm.command.arguments.transformers;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import us.mibenix.cm.command.arguments.ParameterTransformer;

public class OfflinePlayerTransformer implements ParameterTransformer<OfflinePlayer> {

    @Override
    public OfflinePlayer transform(String param) {
        // Never null: a name that never joined still gives an offline player.
        return Bukkit.getOfflinePlayer(param);
    }
}
