package listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.ellalio.LocationClickListener;

/**
 * Result of the location settings check: when location is on, looks up the name of the current
 * location as the search dialog's retry does; otherwise asks the user to turn it on.
 */
public final class LocationSettingsListener implements OnCompleteListener<LocationSettingsResponse> {
    public final PrayerTimesActivity activity;

    public LocationSettingsListener(PrayerTimesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
        if (!task.isSuccessful()) {
            activity.showMessage(Toast.LENGTH_LONG, "Please turn on location");
            return;
        }
        new LocationClickListener(activity, 1).onClick(null);
    }
}
