package validation;

public final class ItemSettings {
    public static final RuleValidator itemValidator = new RuleValidator(8);

    private ItemSettings() {
    }
}
