/*
 * Listens for player commands before Bukkit processes them; the handler leaves every event
 * unchanged.
 */
package us.mibenix.cm;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class DebuggingListener implements Listener {

    @EventHandler
    public void command(PlayerCommandPreprocessEvent e) {
    }
}
