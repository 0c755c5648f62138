package us.mibenix.cm.command.arguments.transformers;

import us.mibenix.cm.command.arguments.ParameterTransformer;

public class IntegerTransformer implements ParameterTransformer<Integer> {

    @Override
    public Integer transform(String param) {
        // Null comes back for text that is not a whole number, so callers must check for it.
        try {
            return Integer.valueOf(param);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
