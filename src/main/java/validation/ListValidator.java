/*
 * Declares one check that decides whether a whole raw List is valid.
 */
package validation;

import java.util.List;

public interface ListValidator {
    boolean isValid(List list);
}
