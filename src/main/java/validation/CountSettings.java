package validation;

public final class CountSettings {
    public static final properties.Property<Long> countProperty = new properties.Property<>();

    private CountSettings() {
    }
}
