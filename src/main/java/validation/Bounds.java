package validation;

/** The range a rule accepts. */
public final class Bounds {
}
