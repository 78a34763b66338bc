/*
 * Wires the menu and ad buttons in onCreate, then asks for high-accuracy location updates on each
 * resume once the fine location permission is held. The location callback and client are static,
 * so the newest fix and the "already requesting" flag are shared by every screen and every
 * instance of this activity. The menu dialog maps its picked index through two parallel arrays: a
 * non-null class entry starts that screen, and a null entry replaces the container with a
 * fragment.
 */
package com.example.myqiblafinder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import app.ellalio.ActionClickListener;
import app.ellalio.DispatchClickListener;
import app.ellalio.DuaListFragment;
import app.ellalio.NamesPlayerFragment;
import base.BaseActivity;

/**
 * The start screen: a menu of the app's screens, an ad slot, and the location updates whose
 * newest fix the other screens read from currentLocation.
 */
public class MainActivity extends BaseActivity {
    /**
     * Stays null until the first fix arrives; afterwards it holds the latest one.
     */
    public static Location currentLocation;
    /**
     * Static, so once any instance has asked for updates, later instances and resumes skip the
     * request.
     */
    public static boolean REQUESTING_LOCATION_UPDATES = false;
    public static boolean SEARCHING_FOR_LOCATION = false;
    public static FusedLocationProviderClient fusedLocationClient;
    /**
     * A result with no last location leaves the previous fix in place instead of clearing it.
     */
    public static final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            if (location != null) {
                currentLocation = location;
            }
        }
    };
    /**
     * SCREENS and SCREEN_ACTIVITIES line up by index; entries 1 (Duas) and 2 (99 Names) have no
     * activity, which is what makes openScreen use a fragment for them.
     */
    public static final String[] SCREENS = {"Prayer Times", "Duas", "99 Names", "Six Kalma", "Saved Zikar",
            "Ringtones", "Wallpapers", "Settings"};
    public static final Class<?>[] SCREEN_ACTIVITIES = {PrayerTimesActivity.class, null, null, SixKalmaActivity.class,
            SavedZikarListActivity.class, RingtoneActivity.class, WallpapersActivity.class, SettingsActivity.class};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Created here before onResume runs, since startLocationUpdates uses it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        findViewById(R.id.menuButton).setOnClickListener(new DispatchClickListener(this, 1));
        findViewById(R.id.adView).setOnClickListener(new ActionClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Called on every resume, so if the permission is granted while this screen is away,
        // updates start the next time it is shown.
        startLocationUpdates();
    }

    /** Starts the updates once across the app, and only while the location permission is held. */
    public final void startLocationUpdates() {
        if (REQUESTING_LOCATION_UPDATES
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The main looper makes the callback run on the UI thread, so currentLocation is written
        // there.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        // Set only after the request is made, so a missing permission leaves the flag false and a
        // later resume tries again.
        REQUESTING_LOCATION_UPDATES = true;
    }

    public final void onMenuButtonClick() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setItems(SCREENS, (dialog, which) -> openScreen(which))
                .create()
                .show();
    }

    /** Duas and 99 Names are fragments shown in this screen's container; the rest are screens. */
    public final void openScreen(int which) {
        if (SCREEN_ACTIVITIES[which] != null) {
            startActivity(new Intent(this, SCREEN_ACTIVITIES[which]));
            return;
        }
        // Index 1 gives the dua list, and any other null entry (here only index 2) gives the names
        // player; the screen title is used as the fragment tag.
        Fragment fragment = which == 1 ? new DuaListFragment() : new NamesPlayerFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, SCREENS[which])
                .commitNow();
    }
}
