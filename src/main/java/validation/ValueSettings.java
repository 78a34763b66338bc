package validation;

public final class ValueSettings {
    public static final RuleValidator valueValidator = new RuleValidator(2);

    private ValueSettings() {
    }
}
