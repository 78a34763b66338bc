package app.ellalio;

import android.location.Location;
import android.view.View;

import com.example.myqiblafinder.MainActivity;

import java.util.HashMap;

/**
 * Handles two LocationFragment buttons, chosen by action. Action 0 forwards the click to
 * locationButton. Any other value starts a LocationTask for the current location.
 */
public final class LocationClickListener implements View.OnClickListener {
    public final int action;
    public final LocationFragment target;

    public LocationClickListener(LocationFragment locationFragment, int i) {
        this.action = i;
        this.target = locationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.target.locationButton.performClick();
                return;
            default:
                LocationFragment locationFragment = this.target;
                HashMap<Integer, String> hashMap = LocationFragment.nameMap;
                MainActivity mainActivity = (MainActivity) locationFragment.activity;
                Location location = MainActivity.currentLocation;
                // Nothing happens when there is no current location, or when its latitude or
                // longitude is exactly 0.0.
                if (location == null || location.getLatitude() == 0.0d) {
                    return;
                }
                MainActivity mainActivity2 = (MainActivity) locationFragment.activity;
                if (MainActivity.currentLocation.getLongitude() != 0.0d) {
                    MainActivity mainActivity3 = (MainActivity) locationFragment.activity;
                    double latitude = MainActivity.currentLocation.getLatitude();
                    MainActivity mainActivity4 = (MainActivity) locationFragment.activity;
                    double longitude = MainActivity.currentLocation.getLongitude();
                    // The coordinates are set on the task's fields before execute is called.
                    LocationFragment.LocationTask locationTask = locationFragment.new LocationTask();
                    locationTask.latitude = latitude;
                    locationTask.longitude = longitude;
                    locationTask.execute("");
                    return;
                }
                return;
        }
    }
}
