// Stand-in for the premium/billing helper's actions: opening the premium offer shows the offer
// screen stand-in; nothing can be bought.
package premium;

import android.app.Activity;
import android.content.Intent;

import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;

public final class PremiumActions {
    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {
        public void open(Activity activity) {
            activity.startActivity(new Intent(activity, StartLikeProActivity.class));
        }
    }
}
