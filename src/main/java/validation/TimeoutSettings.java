package validation;

public final class TimeoutSettings {
    public static final properties.Property<Long> timeoutProperty = new properties.Property<>();

    private TimeoutSettings() {
    }
}
