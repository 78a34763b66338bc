/*
 * Handles the buttons of PrayerTimesActivity's location dialog. Action 0 opens an AlertDialog
 * titled "Set Location" whose single "Current Location" item goes to a LocationChoiceListener
 * built with code 1. Any other action dismisses the activity's locationDialog.
 */
package app.ellalio;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;

import listeners.LocationChoiceListener;

public final class LocationDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PrayerTimesActivity target;

    public LocationDialogClickListener(PrayerTimesActivity activity, int action) {
        this.action = action;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.target.context);
                builder.setTitle("Set Location");
                CharSequence[] items = {"Current Location"};
                // setItems passes the chosen index to this listener; with one item that index is
                // always 0.
                LocationChoiceListener choiceListener = new LocationChoiceListener(this.target, 1);
                builder.setItems(items, choiceListener);
                builder.create().show();
                return;
            default:
                this.target.locationDialog.dismiss();
                return;
        }
    }
}
