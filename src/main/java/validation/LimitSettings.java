package validation;

public final class LimitSettings {
    public static final Bounds limitBounds = new Bounds();

    private LimitSettings() {
    }
}
