package validation;

public final class FallbackSettings {
    public static final RuleValidator fallbackValidator = new RuleValidator(0);

    private FallbackSettings() {
    }
}
