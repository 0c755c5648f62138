package me.sylenex.util;

public class StringUtils {

    //True for null, empty or whitespace only
    public static boolean isBlank(String string) {
        return string == null || string.isBlank();
    }
}
