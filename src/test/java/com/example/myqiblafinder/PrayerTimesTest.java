/*
 * Robolectric tests of the prayer times screen, its alarms and its location chooser. The default
 * zone is set to Riyadh (UTC+3) so the screen's values can be checked against MyPrayerASTimings
 * for Makkah at offset 3. They cover the time rows, the countdown and the Hijri date; the alarm
 * switches and the notification permission they need; the single exact alarm at the next prayer;
 * the ring service's sound, dismissal and volume handling; and picking the current location, with
 * Geocoder shadowed by Geo. setUp makes AsyncTask work run inline. tearDown restores the zone and
 * clears the static flags, location and media state the tests change, since static state outlives
 * a single test.
 */
package com.example.myqiblafinder;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.example.myqiblafinder.ServiceHelper.*;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Tasks;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

import base.BaseActivity;
import listeners.LocationSettingsListener;
import preferences.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrayerTimesTest.Geo.class)
public class PrayerTimesTest {
    /** Answers one address naming the coordinates, or none. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * The field is static, so a test can switch lookups on without reaching the shadow
         * instance. tearDown clears it.
         */
        static boolean found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.ENGLISH);
            a.setAddressLine(0, "Near " + lat + "," + lon);
            return found ? List.of(a) : List.of();
        }
    }

    static final String[] LOC = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    /**
     * Indices into the seven times returned by getPrayerTimes for the five rows. Indices 1 and 4
     * have no row, so, for example, row 3 (maghrib) reads index 5.
     */
    static final int[] ROW = {0, 2, 3, 5, 6};
    final Application app = RuntimeEnvironment.getApplication();
    final PrefsHelper prefs = new PrefsHelper();
    /**
     * Parses the HH:mm:ss strings of format 3 in the zone setUp sets.
     */
    final SimpleDateFormat h24 = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * The JVM default zone captured at construction, restored in tearDown.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // UTC+3 matches the offset 3 passed to times(), so the screen's times and the expected
        // ones come from the same offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        h24.setTimeZone(TimeZone.getDefault());
        // AsyncTask bodies run on the calling thread, so their results are in place after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        MainActivity.currentLocation = null;
        MainActivity.REQUESTING_LOCATION_UPDATES = MainActivity.SEARCHING_FOR_LOCATION = Geo.found = false;
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ShadowMediaPlayer.resetStaticState();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    PrayerTimesActivity open() {
        PrayerTimesActivity a = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
        idle();
        return a;
    }

    void saveMakkah() {
        // The coordinates are saved as floats, the way PrefsHelper.getDouble reads them back.
        prefs.saveFloat(app, "prayerLocationLatitude", 21.4225f);
        prefs.saveFloat(app, "prayerLocationLongitude", 39.8262f);
    }

    List<String> times(Calendar day) {
        // Format 3 with offset 3 gives HH:mm:ss strings for the Riyadh zone.
        return times(day, 3, 3);
    }

    /** Makkah's times on day, in the given format, for a zone offset in hours. */
    List<String> times(Calendar day, int format, double zone) {
        MyPrayerASTimings t = new MyPrayerASTimings(app);
        // timeFormat must be set before getPrayerTimes, which returns the seven times as strings
        // in that format.
        t.timeFormat = format;
        return t.getPrayerTimes(day, 21.4225f, 39.8262f, zone);
    }

    static String[] rows(PrayerTimesActivity a) {
        TextView[] v = {a.fajrTimeText, a.dhuhrTimeText, a.asrTimeText, a.maghribTimeText, a.ishaTimeText};
        return Arrays.stream(v).map(t -> t.getText().toString()).toArray(String[]::new);
    }

    static Location at(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    static String text(Service s) {
        return shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void showsTimesCountdownAndHijriDate() throws Exception {
        PrayerTimesActivity a = open();
        // With no saved coordinates, the fajr row stays hidden and the location button shows.
        assertEquals(View.GONE, a.fajrRowLayout.getVisibility());
        assertEquals(View.VISIBLE, a.locationButton.getVisibility());

        saveMakkah();
        // The screen is reopened after saving Makkah so it picks up the coordinates when it is
        // created.
        a = open();
        List<String> t = times(Calendar.getInstance());
        SimpleDateFormat h12 = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
        for (int i = 0; i < 5; i++) {
            // The screen shows 12-hour hh:mm:ss with AM or PM, so each expected 24-hour time is
            // converted first; for example 18:45:10 becomes 06:45:10 PM.
            assertEquals(h12.format(h24.parse(t.get(ROW[i]))), rows(a)[i]);
        }
        assertTrue(new MyPrayerASTimings(app).prayerNames.contains(a.nextPrayerLabel.getText().toString()));
        assertTrue(a.countdownText.getText().toString().matches("Time Left: \\d\\d:\\d\\d:\\d\\d"));
        String h = a.hijriDateText.getText().toString();
        // The Hijri date must read day, month name, comma, then a four-digit year starting with 1.
        // The month name between the first space and the comma must be one of BaseActivity's Hijri
        // month names.
        assertTrue(h, h.matches("\\d{1,2} .+, 1\\d{3}"));
        assertTrue(h, BaseActivity.hijriMonthNames.containsValue(h.substring(h.indexOf(' ') + 1, h.indexOf(','))));
    }

    @Test
    public void alarmSwitchSavesModeOnceNotificationsAllowed() {
        PrayerTimesActivity a = open();
        // Without POST_NOTIFICATIONS, a switch click only requests that permission and saves no
        // mode.
        a.fajrAlarmSwitch.performClick();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(prefs.prefs(app).contains("fajarAlarmMode"));

        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        a = open();
        SwitchCompat[] switches = {a.fajrAlarmSwitch, a.dhuhrAlarmSwitch, a.asrAlarmSwitch, a.maghribAlarmSwitch, a.ishaAlarmSwitch};
        String[] keys = {"fajar", "dhuhr", "asr", "maghrib", "isha"};
        for (int i = 0; i < 5; i++) {
            switches[i].performClick();
            // Each click turns its switch on and stores 1 under the prayer's key plus "AlarmMode",
            // with the keys as the app spells them, such as fajarAlarmMode.
            assertEquals(keys[i], 1, prefs.getInt(app, keys[i] + "AlarmMode"));
        }
        // A second click turns dhuhr off and stores 0.
        a.dhuhrAlarmSwitch.performClick();
        assertEquals(0, prefs.getInt(app, "dhuhrAlarmMode"));

        a = open();
        // After reopening, each switch reflects its saved mode.
        assertTrue(a.fajrAlarmSwitch.isChecked() && a.ishaAlarmSwitch.isChecked());
        assertFalse(a.dhuhrAlarmSwitch.isChecked());
    }

    @Test
    public void armsOneAlarmAtNextPrayerNotAgainOnTick() throws Exception {
        // Exact alarms are allowed here, so opening the screen with a saved location schedules
        // exactly one RTC_WAKEUP alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        saveMakkah();
        open();
        var alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        var alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        var op = shadowOf(alarm.operation);
        assertEquals(1111, op.getRequestCode());
        Intent fired = op.getSavedIntent();
        assertEquals(MyPrayerASTimerTrigger.class.getName(), fired.getComponent().getClassName());
        // due at that prayer's time, with no prayer time between now and then
        int next = fired.getIntExtra("nextNmazPosition", -9);
        Calendar day = Calendar.getInstance();
        String now = h24.format(day.getTime());
        // Either the next position is 0, or the time just before it is already past. Position -1
        // checks index 6; for example, next 3 requires times[2] <= now.
        assertTrue(next == 0 || times(day).get(next == -1 ? 6 : next - 1).compareTo(now) <= 0);
        // -1 means all of today's times have passed, so the expected due time moves to tomorrow
        // and uses index 0.
        day.add(Calendar.DAY_OF_MONTH, next == -1 ? 1 : 0);
        String due = String.format("%tF %s", day, times(day).get(Math.max(next, 0)));
        // The trigger must match within 2 s. The date string is parsed in the default zone set in
        // setUp.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(due).getTime(), alarm.triggerAtTime, 2000);

        // A minute tick must not reschedule, so the same alarm object is still first.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertSame(alarm, alarms.getScheduledAlarms().get(0));
    }

    @Test
    public void alarmStartsServiceThatBeepsAndDismisses() {
        prefs.saveInt(app, 1, "fajarAlarmMode");
        // Position 1 leads to the "Fajr time ended" notification, and its alarm mode, 1, comes
        // from fajarAlarmMode.
        new MyPrayerASTimerTrigger().onReceive(app, new Intent().putExtra("nextNmazPosition", 1));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NamazAlarmRingASService.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("nextNmazPosition", -9));
        assertEquals(1, start.getIntExtra("alarmMode", -9));
        // Every data source reports a 1 s duration, so the service's player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        var c = Robolectric.buildService(NamazAlarmRingASService.class, start).create().startCommand(0, 1);
        NamazAlarmRingASService service = c.get();
        assertEquals("Fajr time ended", text(service));
        // The notification channel, named after the app, must not be created with IMPORTANCE_NONE.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, app.getSystemService(NotificationManager.class)
                .getNotificationChannel(app.getString(R.string.app_name)).getImportance());
        // The muted alarm stream is raised; the system reports that change, which must not stop it.
        int raised = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        assertTrue(raised > 0);
        app.sendBroadcast(volumeChanged(0, raised));
        idle();
        assertTrue(service.mediaPlayer.isPlaying());
        var dismiss = shadowOf(service).getLastForegroundNotification().actions[0];
        assertEquals("Dismiss", dismiss.title);
        // The Dismiss action's saved intent is delivered as start id 2, and the service stops
        // itself with that id.
        c.withIntent(shadowOf(dismiss.actionIntent).getSavedIntent()).startCommand(0, 2);
        assertEquals(2, shadowOf(service).getStopSelfResultId());
        // Destroying the service releases its player.
        c.destroy();
        assertNull(service.mediaPlayer);
        // A volume key press while it plays stops it and restores the muted stream.
        service = Robolectric.buildService(NamazAlarmRingASService.class, start).create().startCommand(0, 1).get();
        // The change from raised to raised - 1 comes from outside the service's own raise.
        app.sendBroadcast(volumeChanged(raised, raised - 1));
        idle();
        assertNull(service.mediaPlayer);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    static Intent volumeChanged(int from, int to) {
        // Builds the volume change broadcast for the alarm stream, carrying the previous and new
        // levels as extras.
        return new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE",
                AudioManager.STREAM_ALARM).putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", from)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", to);
    }

    @Test
    public void sunsetAndTomorrowsFajrOnlyNotify() {
        prefs.saveInt(app, 2, "maghribAlarmMode");
        // Position 4 reads maghribAlarmMode (2) and shows "Maghrib time started". Position -1 gets
        // mode 0, since fajarAlarmMode is unset in this test, and shows "Fajr time started".
        for (int p : new int[]{4, -1}) {
            new MyPrayerASTimerTrigger().onReceive(app, new Intent().putExtra("nextNmazPosition", p));
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(p == 4 ? 2 : 0, start.getIntExtra("alarmMode", -9));
            var s = Robolectric.buildService(NamazAlarmRingASService.class, start).create().startCommand(0, 1).get();
            assertEquals(p == 4 ? "Maghrib time started" : "Fajr time started", text(s));
            // In these cases the service plays no sound, so its player stays null.
            assertNull(s.mediaPlayer);
        }
    }

    @Test
    public void currentLocationFillsDialogAndDoneSavesIt() {
        shadowOf(app).grantPermissions(LOC);
        // A MainActivity set up with the permissions granted registers its static
        // locationCallback, which the next line feeds a fix at Makkah.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.locationCallback.onLocationResult(LocationResult.create(List.of(at(21.4225, 39.8262))));
        Geo.found = true;

        PrayerTimesActivity a = open();
        a.locationLayout.performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Set Location", ((TextView) chooser.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ListView items = chooser.getListView();
        // Row 0 of the "Set Location" chooser requests both location permissions under code 100.
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(LOC, shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // Granting both opens the search dialog. Retry then looks up the fix's name through Geo.
        a.onRequestPermissionsResult(100, LOC, new int[]{0, 0});
        Dialog search = a.locationDialog;
        search.findViewById(R.id.retryButton).performClick();
        idle();
        String name = "Near 21.4225,39.8262";
        assertEquals(name, a.dialogAddressText.getText().toString());
        // Done closes the dialog and saves the coordinates as floats along with the name. The
        // screen then shows the name, and its fajr row in 12-hour form ends with AM.
        search.findViewById(R.id.doneButton).performClick();
        assertFalse(search.isShowing());
        assertEquals(21.4225f, prefs.getDouble(app, "prayerLocationLatitude"), 0);
        assertEquals(39.8262f, prefs.getDouble(app, "prayerLocationLongitude"), 0);
        assertEquals(name, prefs.getString(app, "prayerLocationName"));
        assertEquals(name, a.locationNameText.getText().toString());
        assertTrue(rows(a)[0].endsWith("AM"));
    }

    @Test
    public void searchDialogKeepsPlaceholderUntilFound() {
        // A fresh install: the start runs without the permission, so no updates yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        PrayerTimesActivity a = open();
        // Denying the coarse permission (-1) shows a toast and opens no dialog.
        a.onRequestPermissionsResult(100, LOC, new int[]{0, -1});
        assertEquals("Please enable location permissions", ShadowToast.getTextOfLatestToast());
        assertNull(a.locationDialog);
        // The first grant starts the updates and opens the search dialog.
        shadowOf(app).grantPermissions(LOC);
        MainActivity.SEARCHING_FOR_LOCATION = true;
        // SEARCHING_FOR_LOCATION is set as the chooser's Current Location item sets it, then both
        // permissions are granted.
        a.onRequestPermissionsResult(100, LOC, new int[]{0, 0});
        assertTrue(MainActivity.REQUESTING_LOCATION_UPDATES);
        assertTrue(a.locationDialog.isShowing());
        assertEquals("Searching for location", ShadowToast.getTextOfLatestToast());
        idle();
        // After idling, the location settings check does not succeed, so the turn-on toast
        // replaces the searching one.
        assertEquals("Please turn on location", ShadowToast.getTextOfLatestToast());
        Dialog search = a.locationDialog;
        MainActivity.currentLocation = at(24.5, 39.5);
        LocationSettingsListener settingsCheck = new LocationSettingsListener(a);
        // A successful settings check with a fix, but no geocoder result, keeps the placeholder
        // text.
        settingsCheck.onComplete(Tasks.forResult(null));
        idle();
        assertEquals("Searching for location...", a.dialogAddressText.getText().toString());
        ShadowToast.reset();
        // Pressing done before a name is found shows the searching toast again, keeps the dialog
        // open and saves nothing.
        search.findViewById(R.id.doneButton).performClick();
        assertEquals("Searching for location", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isShowing());
        assertFalse(prefs.prefs(app).contains("prayerLocationName"));

        Geo.found = true;
        settingsCheck.onComplete(Tasks.forResult(null));
        idle();
        assertEquals("Near 24.5,39.5", a.dialogAddressText.getText().toString());
        // Cancel closes the dialog without saving. A later grant reuses the same dialog, and the
        // latitude is still unsaved.
        search.findViewById(R.id.cancelBtn).performClick();
        assertFalse(search.isShowing());
        a.onRequestPermissionsResult(100, LOC, new int[]{0, 0});
        assertSame(search, a.locationDialog);
        assertFalse(prefs.prefs(app).contains("prayerLocationLatitude"));
    }

    @Test
    public void nextPrayerCardRecomputesTimes() {
        saveMakkah();
        PrayerTimesActivity a = open();
        assertTrue(rows(a)[0].endsWith("AM"));
        // With timeFormat set to 1, clicking the next-prayer card recomputes the rows, which then
        // equal the format-3 strings exactly.
        prefs.saveInt(app, 1, "timeFormat");
        a.findViewById(R.id.nextPrayerBackLayout).performClick();
        List<String> t = times(Calendar.getInstance());
        for (int i = 0; i < 5; i++) {
            assertEquals(t.get(ROW[i]), rows(a)[i]);
        }
        // A half-hour zone (with daylight saving in its summer): the whole offset now counts.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Adelaide"));
        a.findViewById(R.id.nextPrayerBackLayout).performClick();
        Calendar now = Calendar.getInstance();
        // Adelaide's offset at this instant, in hours, is passed as the zone: 9.5, or 10.5 in its
        // daylight saving season.
        t = times(now, 3, now.getTimeZone().getOffset(now.getTimeInMillis()) / 3600000.0);
        for (int i = 0; i < 5; i++) {
            assertEquals(t.get(ROW[i]), rows(a)[i]);
        }
    }

    @Test
    public void clockFormatsGiveTheFloatTimesToTheMinute() throws Exception {
        Calendar day = Calendar.getInstance();
        List<String> exact = times(day);
        for (int format = 0; format < 2; format++) { // the default 24-hour clock, then 12-hour
            List<String> clock = times(day, format, 3);
            SimpleDateFormat minutes = new SimpleDateFormat(format == 0 ? "HH:mm" : "hh:mm aa", Locale.US);
            for (int i = 0; i < 7; i++) {
                // Formats 0 and 1 round to the nearest minute, so 30 s is added before truncating;
                // for example, 05:12:31 becomes 05:13, or 05:13 am. The AM/PM marker is lowercased
                // to match.
                Date rounded = new Date(h24.parse(exact.get(i)).getTime() + 30000);
                assertEquals(minutes.format(rounded).toLowerCase(), clock.get(i));
            }
        }
    }
}
