package validation;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import properties.Property;

/**
 * One class serves both value and list checks, with kind choosing the rule; a kind that matches no
 * case falls to each method's default branch rather than failing.
 */
public final class RuleValidator implements validation.ValueValidator, validation.ListValidator {

    // Selects which rule this validator applies.
    public final int kind;

    public RuleValidator(int kind) {
        this.kind = kind;
    }

    /**
     * Every list rule, whatever its kind, accepts exactly when the list has at least one element,
     * so an empty list always returns false.
     */
    @Override
    public final boolean isValid(List list) {
        boolean z8 = false;
        switch (kind) {
            case 0 : {
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 10 : {
                Bounds bounds = ListSettings.listBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 11 : {
                Bounds bounds = ListSettings.listBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 12 : {
                Bounds bounds = ListSettings.listBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 14 : {
                Bounds bounds = LimitSettings.limitBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 15 : {
                Bounds bounds = LimitSettings.limitBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 16 : {
                Bounds bounds = LimitSettings.limitBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 17 : {
                Bounds bounds = LimitSettings.limitBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 18 : {
                Bounds bounds = LimitSettings.limitBounds;
                Intrinsics.checkNotNullParameter(list , "it");
                return !list.isEmpty();
            }
            case 20 : {
                Property<HistoryRecord> recordProperty = HistorySettings.recordProperty;
                Intrinsics.checkNotNullParameter(list , "it");
                if(!list.isEmpty()) { z8 = true; }
                return z8;
            }
            // Covers every kind not listed above, including the value-only kinds such as 1 or 24.
            default : {
                RuleValidator fallbackValidator = FallbackSettings.fallbackValidator;
                Intrinsics.checkNotNullParameter(list , "it");
                if(!list.isEmpty()) { z8 = true; }
                return z8;
            }
        }
    }

    /**
     * obj must box the type the kind expects (Double, Long or String); any other type makes the
     * cast throw ClassCastException, and null throws NullPointerException when unboxed.
     */
    @Override
    public final boolean isValidValue(Object obj) {
        boolean z8 = false;
        switch (kind) {
            case 1 : {
                double value = (double) (double) obj;
                // Closed range: 0.0 and 1.0 both pass, and NaN fails because every comparison with
                // NaN is false.
                if(0.0d <= value && value <= 1.0d) { z8 = true; }
                return z8;
            }
            case 2 : {
                long value = (long) (long) obj;
                // Zero is accepted; only negative values are rejected.
                if(0L <= value) { z8 = true; }
                return z8;
            }
            case 5 : {
                long value = (long) (long) obj;
                RuleValidator validator = ValueSettings.valueValidator;
                if(0L <= value) { z8 = true; }
                return z8;
            }
            case 6 : {
                long value = (long) (long) obj;
                RuleValidator validator = ValueSettings.valueValidator;
                if(0L <= value) { z8 = true; }
                return z8;
            }
            case 8 : {
                String value = (String) obj;
                RuleValidator validator = ItemSettings.itemValidator;
                Intrinsics.checkNotNullParameter(value , "it");
                // Needs at least one character: "" fails, while a single space passes.
                if(1 <= value.length()) { z8 = true; }
                return z8;
            }
            case 13 : {
                double value = (double) (double) obj;
                Bounds bounds = LimitSettings.limitBounds;
                if(0.0d <= value && value <= 1.0d) { z8 = true; }
                return z8;
            }
            case 23 : {
                String value = (String) obj;
                Property<Long> countProperty = CountSettings.countProperty;
                Intrinsics.checkNotNullParameter(value , "it");
                if(1 <= value.length()) { z8 = true; }
                return z8;
            }
            case 24 : {
                long value = (long) (long) obj;
                Property<Long> countProperty = CountSettings.countProperty;
                // Half-open range: 0 through 99 pass, 100 fails.
                if(0L <= value && value < 100L) { z8 = true; }
                return z8;
            }
            case 28 : {
                long value = (long) (long) obj;
                Property<Long> timeoutProperty = TimeoutSettings.timeoutProperty;
                if(0L <= value) { z8 = true; }
                return z8;
            }
            // Any unlisted kind, including 0 and the list-only kinds, reads obj as a Long that
            // must be non-negative.
            default : {
                long value = (long) (long) obj;
                Property<Long> timeoutProperty = TimeoutSettings.timeoutProperty;
                if(0L <= value) { z8 = true; }
                return z8;
            }
        }
    }
}
