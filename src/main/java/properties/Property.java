package properties;

/** A setting whose values are of type T. */
public final class Property<T> {
}
