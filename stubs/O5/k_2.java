// Stand-in for the billing helper's purchase state: there is no billing here, so it answers
// unpaid unless a test sets purchased.
package O5;

public final class k_2 {
    public static boolean purchased = false;

    /** Whether the purchase is owned. */
    public boolean i() {
        return purchased;
    }

    public static final class a_2 {
        private static final k_2 INSTANCE = new k_2();

        public static k_2 a() {
            return INSTANCE;
        }
    }
}
