// Stand-in for the premium/billing helper's manager: billing and analytics are not rebuilt here.
// It records the ratings and events the app reports.
package premium;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PremiumManager {
    public static final CompanionObject Companion = new CompanionObject();
    public final Rating rating = new Rating();
    public final Analytics analytics = new Analytics();

    public static final class CompanionObject {
        private PremiumManager instance;

        public synchronized PremiumManager getInstance() {
            if (instance == null) {
                instance = new PremiumManager();
            }
            return instance;
        }
    }

    public static final class Rating {
        public final List<String> recorded = new ArrayList<>();

        public void record(String rating) {
            recorded.add(rating);
        }
    }

    public static final class Analytics {
        public final List<String> events = new ArrayList<>();

        public void logEvent(String name, Bundle... params) {
            events.add(name);
        }
    }
}
