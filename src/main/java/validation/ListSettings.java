package validation;

public final class ListSettings {
    public static final Bounds listBounds = new Bounds();

    private ListSettings() {
    }
}
