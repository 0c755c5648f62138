package us.mibenix.cm.command.arguments;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import us.mibenix.cm.command.arguments.transformers.IntegerTransformer;
import us.mibenix.cm.command.arguments.transformers.OfflinePlayerTransformer;
import us.mibenix.cm.command.arguments.transformers.PlayerTransformer;

public class CommandContext {

    private static final Map<Class<?>, ParameterTransformer<?>> TRANSFORMERS = Map.of(
            Player.class, new PlayerTransformer(),
            OfflinePlayer.class, new OfflinePlayerTransformer(),
            Integer.class, new IntegerTransformer());

    private final String label;
    private final String[] args;

    public CommandContext(String label, String[] args) {
        this.label = label;
        this.args = args;
    }

    //The argument at index, turned into the type by its transformer
    public <T> T getObject(int index, Class<T> type) {
        return type.cast(TRANSFORMERS.get(type).transform(args[index]));
    }

    //The arguments from index "from" on, joined with spaces
    public String getJoinedArgs(int from) {
        return String.join(" ", Arrays.copyOfRange(args, from, args.length));
    }

    //The name the command was typed with
    public String getCurrentLabel() {
        return label;
    }
}
