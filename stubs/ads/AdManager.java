// Stand-in for the ad network SDK's manager: ads are not rebuilt here. It records what the app
// asked for and shows nothing.
package ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AdManager {
    public static final List<String> requests = new ArrayList<>();

    private AdManager() {
    }

    public static void showAd(Activity activity, String placement) {
        requests.add(placement);
    }

    public static void onBackPressed(Activity activity) {
        requests.add("back");
    }

    public static void handleBack(Activity activity) {
        requests.add("back");
    }

    public static void onExternalScreenOpened() {
        requests.add("external");
    }

    public static void onSettingsOpened() {
        requests.add("settings");
    }
}
