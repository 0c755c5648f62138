// Stand-in for a Bukkit server, which no registry here serves: it loads the plugin jars in plugins/, then reads
// typed lines until "stop": "join NAME [PERMISSION ...]" lets a player join, "@NAME /command args" is that player's
// chat, and any other line is typed at the console. Each message a sender gets is printed as "[NAME] message".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private final File root;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    // Not in the Server interface: plugins reach it by reflection, as on a real server.
    private final CommandMap commandMap = new CommandMap();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console;

    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        console = new Sender("CONSOLE", null, out);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        new File(root, "plugins").mkdirs();
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    // Takes a plugin jar, or a folder laid out as one: creates the main class that its plugin.yml names, registers
    // the plugin under its name, then loads and enables it.
    public void load(File jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(root, "plugins/" + name), this);
        pluginManager.addPlugin(plugin);
        plugins.add(plugin);
        logger.info("Loading " + name + " " + description.get("version"));
        plugin.onLoad();
        logger.info("Enabling " + name);
        plugin.onEnable();
    }

    // Reads typed lines until "stop" or the end of the input, then disables the plugins.
    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                type(line);
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Unhandled exception for the line " + line, e);
            }
        }
        plugins.forEach(JavaPlugin::onDisable);
        logger.info("Server stopped");
    }

    private void type(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("join") && words.length > 1) {
            players.put(words[1], new OnlinePlayer(words[1], Arrays.asList(words).subList(2, words.length), out));
            logger.info(words[1] + " joined the game");
        } else if (line.startsWith("@")) {
            Player player = getPlayer(words[0].substring(1));
            String message = line.substring(words[0].length()).trim();
            if (player == null) {
                logger.info(words[0].substring(1) + " is not online");
            } else if (message.startsWith("/")) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // The message is dispatched as it was typed, so any change a listener makes to
                    // the event's message is lost; a real server dispatches the message the event
                    // holds after the call.
                    commandMap.dispatch(player, message.substring(1));
                }
            } else {
                // Chat only goes to the log here, and no chat event reaches plugins, unlike a real
                // server, where chat listeners can cancel or change it.
                logger.info("<" + player.getName() + "> " + message);
            }
        } else {
            ServerCommandEvent event = new ServerCommandEvent(console, line);
            pluginManager.callEvent(event);
            if (!event.getCommand().isEmpty()) {
                commandMap.dispatch(console, event.getCommand());
            }
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact, case-sensitive name matches here, while a real server's getPlayer also
        // accepts a case-insensitive name prefix.
        return players.get(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null ? player : () -> name;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    // A sender with the given permissions; null stands for all of them, as the console has.
    private static class Sender implements CommandSender {

        private final String name;
        private final Collection<String> permissions;
        private final PrintStream out;

        Sender(String name, Collection<String> permissions, PrintStream out) {
            this.name = name;
            this.permissions = permissions;
            this.out = out;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // A player has only the permissions listed on its join line; unlike Bukkit, there are
            // no default permissions, no operator status and no child permissions.
            return permissions == null || permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public void sendMessage(String... messages) {
            Arrays.stream(messages).forEach(this::sendMessage);
        }
    }

    private static class OnlinePlayer extends Sender implements Player {

        OnlinePlayer(String name, Collection<String> permissions, PrintStream out) {
            super(name, permissions, out);
        }
    }
}
