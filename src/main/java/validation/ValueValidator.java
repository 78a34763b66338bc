/*
 * Declares one check that decides whether a single value, of any type, is valid.
 */
package validation;

public interface ValueValidator {
    boolean isValidValue(Object value);
}
