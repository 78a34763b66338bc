/*
 * Each instance is built for one row, and onClick switches on its code to go back, send a
 * plain-text share chooser, show the rating dialog, or open the premium screen.
 */
package core;

import android.content.Intent;
import android.view.View;

import com.example.myqiblafinder.R;
import com.example.myqiblafinder.SettingsActivity;

import O5.h_2;
import dialogs.RateDialog;
import premium.PremiumActions;

/** Settings rows: 0 back, 1 share the app, 2 rate, 3 theme (a pro feature). */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                // The shared text is the app's share message followed by the store link built from
                // this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " "
                        + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // The chooser lets the user pick the sharing app each time.
                activity.startActivity(Intent.createChooser(share, "Share via"));
                return;
            case 2:
                new RateDialog().show(activity.getSupportFragmentManager(), "RateDialog");
                return;
            default:
                // The premium screen opens only when this check returns false; otherwise the tap
                // does nothing.
                if (!h_2.d()) {
                    PremiumActions.Companion.open(activity);
                }
        }
    }
}
