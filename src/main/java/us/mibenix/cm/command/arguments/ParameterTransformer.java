/*
 * Turns one raw command argument string into a typed value.
 */
package us.mibenix.cm.command.arguments;

public interface ParameterTransformer<T> {
    T transform(String param);
}
