/*
 * Drives MainActivity under Robolectric. One test checks that the menu dialog lists eight named
 * entries and that each one opens its screen. Another checks that clicking the ad view asks
 * AdManager for the "main" placement. The third checks that location updates start only once
 * location permissions are granted and that the static location callback stores the fix it
 * receives. MainActivity's static fields outlive each activity, so they are reset after every
 * test.
 */
package com.example.myqiblafinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.google.android.gms.location.LocationResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import ads.AdManager;
import app.ellalio.DuaListFragment;
import app.ellalio.NamesPlayerFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Without this reset, a run that granted permissions would leave the flag true, and a later
     * test's first assertFalse would fail.
     */
    @After
    public void reset() {
        MainActivity.currentLocation = null;
        MainActivity.REQUESTING_LOCATION_UPDATES = false;
    }

    @Test
    public void menuListsEveryScreenAndOpensIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] expected = {PrayerTimesActivity.class, DuaListFragment.class, NamesPlayerFragment.class,
                SixKalmaActivity.class, SavedZikarListActivity.class, RingtoneActivity.class, WallpapersActivity.class,
                SettingsActivity.class};
        String[] names = {"Prayer Times", "Duas", "99 Names", "Six Kalma", "Saved Zikar", "Ringtones", "Wallpapers", "Settings"};
        // The menu is opened anew on each pass and the latest dialog is read, so item i is checked
        // against a freshly shown list.
        for (int i = 0; i < expected.length; i++) {
            main.findViewById(R.id.menuButton).performClick();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(8, list.getCount());
            assertEquals(names[i], list.getItemAtPosition(i));
            shadowOf(list).performItemClick(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Items 1 and 2 (Duas, 99 Names) swap a fragment into R.id.container of the same
            // activity; every other item starts an activity. getNextStartedActivity consumes the
            // intent, so each pass sees only the one its own click started.
            if (i == 1 || i == 2) {
                assertSame(expected[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            } else {
                assertEquals(expected[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void adViewAsksForTheMainPlacement() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // requests is static and cumulative; clearing it after setup keeps setup-time entries out,
        // and the assertion then demands exactly one request.
        AdManager.requests.clear();
        main.findViewById(R.id.adView).performClick();
        assertEquals(Collections.singletonList("main"), AdManager.requests);
    }

    @Test
    public void locationUpdatesStartOnlyWithPermissionAndFeedCurrentLocation() {
        // No permissions are granted yet, so this first activity must not start updates.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.REQUESTING_LOCATION_UPDATES);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.REQUESTING_LOCATION_UPDATES);

        assertNull(MainActivity.currentLocation);
        // The exact coordinates do not matter; assertSame checks that the callback keeps this very
        // object.
        Location fix = new Location("gps");
        fix.setLatitude(21.4225);
        fix.setLongitude(39.8262);
        // The static callback is invoked directly with a one-fix result, with no location provider
        // involved.
        MainActivity.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        assertSame(fix, MainActivity.currentLocation);
    }
}
