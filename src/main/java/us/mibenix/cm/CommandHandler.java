package us.mibenix.cm;

public interface CommandHandler {

    /**
     * Makes each static method marked with @Command in the class a command.
     */
    void registerCommandClass(Class<?> commandClass);
}
