/*
 * Three of the rows resolve a string resource holding a URL and open it with an ACTION_VIEW
 * intent; the pro plan row opens the premium screen instead.
 */
package core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.myqiblafinder.R;
import com.example.myqiblafinder.SettingsActivity;

import premium.PremiumActions;

/** Settings rows: 0 privacy policy, 1 follow us, 2 pro plan, 3 more apps. */
public final class OptionParentClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public OptionParentClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        int link;
        switch (action) {
            case 0:
                link = R.string.privacy_policy_url;
                break;
            case 1:
                link = R.string.follow_url;
                break;
            case 2:
                // Returns without building an intent, because there is no link to open for this
                // row.
                PremiumActions.Companion.open(activity);
                return;
            // Covers action 3 and any other value outside 0 to 2.
            default:
                link = R.string.more_apps_url;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(link))));
    }
}
