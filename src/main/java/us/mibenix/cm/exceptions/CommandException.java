/*
 * Unchecked command failure that carries a message and an underlying cause.
 */
package us.mibenix.cm.exceptions;

public class CommandException extends RuntimeException {

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
