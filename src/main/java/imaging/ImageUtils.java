package imaging;

public final class ImageUtils {
    /** Hexadecimal digits, for writing image keys. */
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private ImageUtils() {
    }
}
