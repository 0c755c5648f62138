package us.mibenix.cm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method taking (sender, CommandContext) and returning boolean as a command.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

    //The first name is the main one, the others are aliases; a name may have several words
    String[] names();

    boolean onlyPlayer() default false;

    //Least number of arguments
    int min() default 0;

    //<command> is replaced by the label the command was typed with
    String usage() default "";

    //Empty for none
    String permission() default "";
}
