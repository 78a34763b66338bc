/*
 * Reads the static location held on MainActivity and, when both coordinates are nonzero, passes
 * them to a new LocationNameTask of PrayerTimesActivity. The other action only re-fires the
 * activity's location button, so two buttons share one listener class.
 */
package app.ellalio;

import android.location.Location;
import android.view.View;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.example.myqiblafinder.MainActivity;

/**
 * Handles two PrayerTimesActivity buttons, chosen by action. Action 0 forwards the click to
 * locationButton. Any other value starts a LocationNameTask for the current location.
 */
public final class LocationClickListener implements View.OnClickListener {
    public final int action;
    public final PrayerTimesActivity target;

    public LocationClickListener(PrayerTimesActivity activity, int action) {
        this.action = action;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.target.locationButton.performClick();
                return;
            default:
                Location location = MainActivity.currentLocation;
                // Returns without effect when no location is stored or when either coordinate is
                // exactly 0.0. So a point on the equator or on the prime meridian is ignored too.
                if (location == null || location.getLatitude() == 0.0d) {
                    return;
                }
                if (MainActivity.currentLocation.getLongitude() != 0.0d) {
                    double latitude = MainActivity.currentLocation.getLatitude();
                    double longitude = MainActivity.currentLocation.getLongitude();
                    // An inner-class task, so it is created through the activity instance. Its
                    // coordinates are set before execute, which receives an empty string.
                    PrayerTimesActivity.LocationNameTask locationTask = this.target.new LocationNameTask();
                    locationTask.latitude = latitude;
                    locationTask.longitude = longitude;
                    locationTask.execute("");
                    return;
                }
                return;
        }
    }
}
