package us.mibenix.cm.exceptions;

//An error inside a command: the message is for the sender, the cause for the log
public class InternalException extends CommandException {

    public InternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
