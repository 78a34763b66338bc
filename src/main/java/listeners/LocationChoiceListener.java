package listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.example.myqiblafinder.MainActivity;

/**
 * "Current Location" in the "Set Location" chooser: asks for the location permissions under
 * request code 100; PrayerTimesActivity opens the search dialog once they are granted.
 */
public final class LocationChoiceListener implements DialogInterface.OnClickListener {
    public final PrayerTimesActivity target;
    public final int action;

    public LocationChoiceListener(PrayerTimesActivity target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.SEARCHING_FOR_LOCATION = true;
        ActivityCompat.requestPermissions(target, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
    }
}
