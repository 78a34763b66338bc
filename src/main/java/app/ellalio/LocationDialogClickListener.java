package app.ellalio;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;

import listeners.LocationChoiceListener;

import java.util.HashMap;

/**
 * Action 0 opens a "Set Location" chooser whose only item, "Current Location", is handled by a
 * LocationChoiceListener with action 1. Any other action dismisses locationDialog.
 */
public final class LocationDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PrayerTimesActivity target;

    public LocationDialogClickListener(PrayerTimesActivity locationFragment, int i) {
        this.action = i;
        this.target = locationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PrayerTimesActivity locationFragment = this.target;
                HashMap<Integer, String> hashMap = PrayerTimesActivity.hijriMonthNames;
                AlertDialog.Builder builder = new AlertDialog.Builder(locationFragment.context);
                builder.setTitle("Set Location");
                CharSequence[] items = {"Current Location"};
                LocationChoiceListener choiceListener = new LocationChoiceListener(locationFragment, 1);
                builder.setItems(items, choiceListener);
                builder.create().show();
                return;
            default:
                this.target.locationDialog.dismiss();
                return;
        }
    }
}
