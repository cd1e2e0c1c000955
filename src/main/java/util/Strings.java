package util;

/**
 * String joining helpers used by the request builders.
 */
public final class Strings {

    private Strings() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendToString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** prefix, value and suffix in a row: surround("{\"id\":\"", 42, "\"") gives {"id":"42". */
    public static String surround(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }
}
