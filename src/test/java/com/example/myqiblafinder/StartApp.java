/*
 * Runs itself as a JUnit class under Robolectric from a plain main method. The single test first
 * registers a playback length for every raw resource with Robolectric's media player shadow. It
 * then builds and sets up the activity named by the screen property, drains the main looper, and
 * walks the window's view tree, printing each visible non-empty text.
 */
package com.example.myqiblafinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Starts a screen of the app under Robolectric, the app's host here, and prints the texts it
 * shows. -Dscreen names the activity class (MainActivity by default). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // runClasses runs start() through the RunWith runner, so the Robolectric environment
        // exists only inside the test and never in main itself.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Any failure gives exit status 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // As a device's decoder would: each raw tune's length, from its WAV header (8-bit mono).
        for (Field field : R.raw.class.getFields()) {
            // R.raw fields are static ints, so getInt(null) yields the resource id. A resource
            // shorter than 44 bytes leaves header short, and the index reads below throw.
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(field.getInt(null))) {
                byte[] header = in.readNBytes(44);
                // Little-endian sample rate at offset 24. For 8-bit mono, one byte is one sample,
                // so the rate is also bytes per second.
                int rate = (header[24] & 0xff) | (header[25] & 0xff) << 8 | (header[26] & 0xff) << 16;
                int size = (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16;
                // The key must be the same resource URI the player is given. For example, size
                // 22050 at rate 11025 gives 22050*1000/11025 = 2000 ms. The long product avoids
                // int overflow, and rate 0 yields length 0.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + field.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(rate == 0 ? 0 : (int) (size * 1000L / rate), 0));
            }
        }
        // Without -Dscreen, MainActivity is used; a class that is not an Activity makes asSubclass
        // throw.
        String screen = System.getProperty("screen", MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class)).setup().get();
        // Runs tasks posted during setup, so texts they set are in place before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first, parent before children; an INVISIBLE or GONE view is skipped together with its
     * whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
