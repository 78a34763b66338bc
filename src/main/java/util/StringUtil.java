package util;

public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Joins two path parts with one separator. */
    public static String joinPath(String parent, String child) {
        return parent + "/" + child;
    }
}
