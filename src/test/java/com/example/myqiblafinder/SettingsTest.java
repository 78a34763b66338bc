/*
 * Robolectric tests for the settings screen, all sharing the "autoClickerAS" preferences the
 * activity reads and writes. They cover the calculation choice dialogs and their effect on the Asr
 * time, the Ramzan start radio group, the run-in-background switch that the names player reads,
 * and the share, rate, link and pro rows in both unpaid and paid states. Each step opens a fresh
 * SettingsActivity through open(), so stored values are checked after reloading. The helpers
 * choose(), click() and rate() perform the click, drain the main looper, then return or check what
 * was shown or started. reset() puts both flags set in the paid test back to false.
 */
package com.example.myqiblafinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.example.myqiblafinder.ServiceHelper.MyPrayerASTimings;
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ellalio.NamesPlayerFragment;
import premium.PremiumManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("autoClickerAS", 0);

    @After
    public void reset() {
        // Both flags go back to false, so a paid state set in one test does not reach the next.
        O5.h_2.paid = false;
        O5.k_2.purchased = false;
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static final int OK = AlertDialog.BUTTON_POSITIVE, CANCEL = AlertDialog.BUTTON_NEGATIVE;

    // Opens the row's dialog, checks it starts at the stored choice, picks index 1, presses button.
    private void choose(SettingsActivity a, int row, String key, int button) {
        a.findViewById(row).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        // An unset key counts as 0, so a dialog opened for the first time starts checked at the
        // first row.
        assertEquals(prefs.getInt(key, 0), list.getCheckedItemPosition());
        // Index 1, the second row, is picked in every dialog, so each saved value should become 1.
        shadowOf(list).performItemClick(1);
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String asr() {
        // Builds a new PrayerTimesActivity on every call, so the Asr text reflects the preferences
        // as they stand at that moment.
        return text(Robolectric.buildActivity(PrayerTimesActivity.class).setup().get(), R.id.asrTimeTxt);
    }

    @Test
    public void calculationChoicesSaveShowAndReachPrayerTimes() throws Exception {
        // A fixed location saved with commit(), so both Asr readings are computed for the same
        // place.
        prefs.edit().putFloat("prayerLocationLatitude", 21.42f).putFloat("prayerLocationLongitude", 39.83f).commit();
        // 12-hour text, as 24-hour for comparing
        String hanafiAsr = new SimpleDateFormat("HH:mm:ss", Locale.US)
                .format(new SimpleDateFormat("hh:mm:ss aa", Locale.US).parse(asr()));
        SettingsActivity a = open();
        assertEquals("Hanafi", text(a, R.id.juristicView));

        choose(a, R.id.juristicViewParent, "prayerFiqaFormat", OK);
        choose(a, R.id.methodView, "prayerSystemFormat", OK);
        // Cancel discards the picked row, so the time format stays 0 and the label stays "12
        // hour"; the same dialog is then confirmed by tapping the label itself.
        choose(a, R.id.timeFormatViewParent, "timeFormat", CANCEL);
        assertEquals(0, prefs.getInt("timeFormat", 0));
        assertEquals("12 hour", text(a, R.id.timeFormatView));
        choose(a, R.id.timeFormatView, "timeFormat", OK);
        assertEquals("[1, 1, 1]", Arrays.asList(prefs.getInt("prayerFiqaFormat", 0),
                prefs.getInt("prayerSystemFormat", 0), prefs.getInt("timeFormat", 0)).toString());
        // Index 1 in each dialog reads as Shafi, Makkah and 24 hour.
        assertEquals("Shafi Makkah 24 hour", text(a, R.id.juristicView) + " "
                + text(a, R.id.methodView) + " " + text(a, R.id.timeFormatView));
        // choose() asserts on opening that the dialog is checked at the stored 1.
        choose(a, R.id.juristicView, "prayerFiqaFormat", CANCEL); // reopens at the saved choice
        // OK with no row tapped keeps each saved choice.
        for (int row : new int[]{R.id.juristicView, R.id.methodView, R.id.timeFormatView}) {
            a.findViewById(row).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(OK).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[1, 1, 1]", Arrays.asList(prefs.getInt("prayerFiqaFormat", 0),
                prefs.getInt("prayerSystemFormat", 0), prefs.getInt("timeFormat", 0)).toString());

        MyPrayerASTimings t = new MyPrayerASTimings(app);
        // With all three stored as 1, a timings object built on the same preferences reports
        // asrFactor 0 and calcMethod 4.
        assertEquals(0 + " " + 4, t.asrFactor + " " + t.calcMethod);
        String shafiAsr = asr();
        // The time is now 24-hour text with no AM/PM, and the changed juristic choice moves Asr
        // away from the default.
        assertTrue(shafiAsr.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertNotEquals(hanafiAsr, shafiAsr);
    }

    @Test
    public void ramzanStartShowsStoredChoiceAndSavesPick() {
        SettingsActivity a = open();
        // With nothing stored, the screen checks the yesterday option and writes its text to
        // START_DATE.
        assertEquals(R.id.RmdnYesdayradio, a.ramzanGroup.getCheckedRadioButtonId());
        assertEquals("Ramzan started yesterday", prefs.getString("START_DATE", ""));
        a.findViewById(R.id.RmdnTodayradio).performClick();
        // Today stores 2 and Start stores 0 with "Default"; reopening the screen checks whichever
        // was saved last.
        assertEquals(2, prefs.getInt("ramzanstart", 1));
        a = open();
        assertEquals(R.id.RmdnTodayradio, a.ramzanGroup.getCheckedRadioButtonId());
        a.findViewById(R.id.Startreadio).performClick();
        assertEquals(0, prefs.getInt("ramzanstart", 1));
        assertEquals("Default", prefs.getString("START_DATE", ""));
        assertEquals(R.id.Startreadio, open().ramzanGroup.getCheckedRadioButtonId());
    }

    @Test
    public void runInBackgroundSwitchSavesWhatTheNamesPlayerReads() {
        CompoundButton sw = open().runInBackSwitch;
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(prefs.getBoolean("RunnINBack", false));
        assertTrue(open().runInBackSwitch.isChecked());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The names player fragment shown in the container reads the same preference, so it should
        // be set to run in the background.
        main.openScreen(2);
        assertTrue(((NamesPlayerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.container)).runInBackground);
    }

    private Intent click(SettingsActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next started intent, or null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private void rate(SettingsActivity a, int row, int button) {
        click(a, row);
        // The rate dialog is found by its tag; each button must close it and remove it from the
        // fragment manager.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RateDialog");
        assertTrue(d.getDialog().isShowing());
        d.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("RateDialog"));
    }

    @Test
    public void rowsWhileUnpaid() {
        SettingsActivity a = open();
        // A finished activity cannot be reused, so each row is tried on a fresh screen.
        click(a, R.id.back);
        assertTrue(a.isFinishing());
        a = open();
        click(a, R.id.backArrow);
        assertTrue(a.isFinishing());

        a = open();
        // Share starts a chooser wrapping an intent whose text begins with the share_text string.
        Intent chooser = click(a, R.id.shareParent);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.share_text)));

        List<String> ratings = PremiumManager.Companion.getInstance().rating.recorded;
        ratings.clear();
        rate(a, R.id.rateParent, R.id.rateNegativeButton);
        rate(a, R.id.rateTextView, R.id.rateLaterButton);
        // Only the negative button records a rating; "later" closes the dialog without adding an
        // entry.
        assertEquals(Collections.singletonList("negative"), ratings);

        // While unpaid, the pro row shows, the follow row is hidden, and the theme row is labeled
        // "PRO feature"; all three pro rows open StartLikeProActivity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.proPlanParent).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.followTextView).getVisibility());
        assertEquals("PRO feature", text(a, R.id.fajr_theme_tv));
        for (int id : new int[]{R.id.fajr_theme_tv, R.id.proPlanParent, R.id.proPlanTextView}) {
            assertEquals(StartLikeProActivity.class.getName(), click(a, id).getComponent().getClassName());
        }
        // Pairs of row id and URL string; action and data are joined into one string so a single
        // assert checks both.
        int[][] links = {{R.id.privacyParent, R.string.privacy_policy_url}, {R.id.privacyTextView, R.string.privacy_policy_url},
                {R.id.followParent, R.string.follow_url}, {R.id.moreAppsTextView, R.string.more_apps_url}};
        for (int[] l : links) {
            Intent view = click(a, l[0]);
            assertEquals(Intent.ACTION_VIEW + a.getString(l[1]), view.getAction() + view.getDataString());
        }
        assertEquals("Version 3.1.0", text(a, R.id.app_version));
    }

    @Test
    public void paidHidesOfferAndShowsFollowRows() {
        // Both flags are set before the screen opens, since it reads them while setting up its
        // rows.
        O5.h_2.paid = true;
        O5.k_2.purchased = true;
        SettingsActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.proPlanParent).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.followTextView).getVisibility());
        assertEquals("Theme", text(a, R.id.fajr_theme_tv));
        // When paid, the theme row starts nothing, so click() returns null.
        assertNull(click(a, R.id.fajr_theme_tv));
    }
}
