/*
 * Checks a value or a list against a rule picked by the integer kind given at construction. The
 * list check accepts any non-empty list whatever the kind. The value check casts its argument to
 * the type that kind expects, then tests a numeric range or a string length.
 */
package validation;

import java.util.List;

public final class RuleValidator implements ValueValidator, ListValidator {

    // Selects which rule this validator applies.
    public final int kind;

    /**
     * Any int is accepted; kinds without their own case fall to the default branches.
     */
    public RuleValidator(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isValid(List list) {
        // Every branch, default included, gives the same answer, so an empty list is the only
        // rejected input.
        switch (kind) {
            case 0 : {
                return !list.isEmpty();
            }
            case 10 : {
                return !list.isEmpty();
            }
            case 11 : {
                return !list.isEmpty();
            }
            case 12 : {
                return !list.isEmpty();
            }
            case 14 : {
                return !list.isEmpty();
            }
            case 15 : {
                return !list.isEmpty();
            }
            case 16 : {
                return !list.isEmpty();
            }
            case 17 : {
                return !list.isEmpty();
            }
            case 18 : {
                return !list.isEmpty();
            }
            case 20 : {
                return !list.isEmpty();
            }
            default : {
                return !list.isEmpty();
            }
        }
    }

    @Override
    public final boolean isValidValue(Object obj) {
        // The cast must match the boxed type the kind expects: a Long passed for kind 1 throws
        // ClassCastException, and null throws NullPointerException on unboxing or on length().
        switch (kind) {
            case 1 : {
                double value = (double) obj;
                // Both ends are inclusive: 0.0 and 1.0 pass, 1.0001 fails.
                return 0.0d <= value && value <= 1.0d;
            }
            case 2 : {
                long value = (long) obj;
                return 0L <= value;
            }
            case 5 : {
                long value = (long) obj;
                return 0L <= value;
            }
            case 6 : {
                long value = (long) obj;
                return 0L <= value;
            }
            case 8 : {
                String value = (String) obj;
                return 1 <= value.length();
            }
            case 13 : {
                double value = (double) obj;
                return 0.0d <= value && value <= 1.0d;
            }
            case 23 : {
                String value = (String) obj;
                return 1 <= value.length();
            }
            case 24 : {
                long value = (long) obj;
                // The upper bound is exclusive: 99 passes, 100 fails.
                return 0L <= value && value < 100L;
            }
            case 28 : {
                long value = (long) obj;
                return 0L <= value;
            }
            default : {
                // Unlisted kinds expect a Long and accept zero or more.
                long value = (long) obj;
                return 0L <= value;
            }
        }
    }
}
