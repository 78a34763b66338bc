// Stand-in for the billing helper's ad-free purchase check: there is no billing here, so it
// answers unpaid unless a test sets paid.
package O5;

public final class h_2 {
    public static boolean paid = false;

    private h_2() {
    }

    /** Whether the ad-free product is owned. */
    public static boolean d() {
        return paid;
    }
}
