package app.util;

import java.io.PrintStream;
import java.util.List;

public final class LogUtil {
    private LogUtil() {
    }

    /** Prints the message followed by the value. */
    public static void log(StringBuilder message, int value, PrintStream out) {
        out.println(message.append(value));
    }

    /** The n-th element counted from the end: 1 is the last. */
    public static <T> T getFromEnd(List<T> list, int n) {
        return list.get(list.size() - n);
    }
}
