package com.example.myqiblafinder;

import static android.Manifest.permission.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.*;
import android.database.*;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract.Contacts;
import android.provider.*;
import android.view.View;

import com.example.myqiblafinder.AdsPlugin.AppASController;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;

import adapter.TuneAdapter;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    /**
     * Titles in adapter order; entry() derives each tune's raw resource name from them.
     */
    static final String[] TITLES = {"Allahu Allahu", "Allahumma Salleh", "Arabic Naat", "Ash haduallah",
            "Bangali Naat", "Humne Ankho Se Dekha Nahi", "Makkah Adhan", "Ramadan Ringtone",
            "Sohne Nabi Diyan Siftan", "Who is the Lord?", "Yeh Dunya Chod Di Hum Ne Teri Khatir"};
    static final String[] CONTACTS = {READ_CONTACTS, WRITE_CONTACTS};
    ActivityController<RingtoneActivity> controller;
    RingtoneActivity activity;
    Store media;

    /** A tune's raw resource name, from its title. */
    static String entry(int i) {
        // For example, "Who is the Lord?" becomes "who_is_the_lord" and "Allahu Allahu" becomes
        // "allahu_allahu".
        return TITLES[i].toLowerCase().replace(' ', '_').replace("?", "");
    }

    @Before
    public void setUp() {
        // Registers Store under the MediaStore authority, so rows the activity inserts there land
        // in media.rows where the asserts can read them.
        media = Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // Tune i lasts i + 1.5 s; the last one has no media info, as if it could not be decoded.
        for (int i = 0; i < 10; i++) {
            // MediaInfo takes the duration in milliseconds and a preparation delay of 0; the list
            // test expects i + 1 seconds, so 1500 ms is shown as "1 second" and 4500 ms as "4
            // second".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/"
                    + app.getResources().getIdentifier(entry(i), "raw", pkg)), new ShadowMediaPlayer.MediaInfo(i * 1000 + 1500, 0));
        }
        // Only built here; each test calls setup() itself, after any static state it needs is in
        // place.
        controller = Robolectric.buildActivity(RingtoneActivity.class);
        activity = controller.get();
    }

    @After
    public void resetMarks() {
        // The marks are static, so they are cleared so that no test sees another's marked titles.
        AppASController.markedTitles = null;
        AppASController.listUpdated = false;
    }

    TuneAdapter.ViewHolder row(int i) {
        var list = activity.recyclerView;
        // A 1000 by 20000 layout makes all eleven rows attach, so findViewHolderForAdapterPosition
        // returns a holder for any index; it is redone on every call so the rows reflect the
        // adapter's latest binding.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return (TuneAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    int icon(int i) {
        // Returns the resource id the play button's drawable was loaded from, which is compared to
        // R.drawable.pause or R.drawable.play_icon.
        return shadowOf(row(i).playButton.getDrawable()).getCreatedFromResId();
    }

    /** Control 0 ringtone, 1 alarm, 2 notification, 3 contact. */
    void click(int i, int control) {
        // The array is indexed by control, so control 2 clicks the notification button.
        row(i).itemView.findViewById(new int[]{R.id.ringtoneButton, R.id.alarmButton,
                R.id.notificationButton, R.id.contactButton}[control]).performClick();
    }

    ShadowActivity.PermissionsRequest asked() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    /** The system's answer when the user allows what was asked under code. */
    void grant(int code) {
        // Code 6 is the contacts request, answered for both contact permissions; any other code is
        // answered for READ_MEDIA_AUDIO alone.
        String[] asked = code == 6 ? CONTACTS : new String[]{READ_MEDIA_AUDIO};
        activity.onRequestPermissionsResult(code, asked, new int[asked.length]); // 0: PERMISSION_GRANTED
    }

    /** The media row of the default ringtone (k 0), alarm (1) or notification sound (2). */
    ContentValues toneRow(int k) {
        // The array turns k into the RingtoneManager sound type; the default URI for that type is
        // looked up in Store's rows, and the result is null when no default has been set.
        return media.rows.get(RingtoneManager.getActualDefaultRingtoneUri(activity, new int[]{1, 4, 2}[k]));
    }

    String tone(int k) {
        // String concatenation turns a missing row into "null"; the write-settings test relies on
        // this.
        return "" + toneRow(k);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsTunesWithDurationsAndMarks() {
        // Set before setup(), so the first binding already shows the mark on index 2.
        AppASController.markedTitles = new String[]{"Arabic Naat"};
        controller.setup();
        assertEquals(11, activity.adapter.getItemCount());
        for (int i = 0; i < 11; i++) {
            TuneAdapter.ViewHolder h = row(i);
            assertEquals(TITLES[i], h.titleText.getText().toString());
            // Index 10 has no MediaInfo, so its duration cannot be read and the fallback text
            // shows instead.
            assertEquals(i < 10 ? i + 1 + " second" : "Unable to retrieve duration", h.durationText.getText().toString());
            assertEquals(i == 2, h.markedIcon.getVisibility() == View.VISIBLE);
        }
        AppASController.markedTitles = new String[]{"Makkah Adhan"};
        AppASController.listUpdated = true;
        // With listUpdated set, pausing and resuming makes the screen rebind with the new marks;
        // the old mark is hidden as INVISIBLE, not GONE.
        controller.pause().resume();
        assertEquals(View.VISIBLE, row(6).markedIcon.getVisibility());
        assertEquals(View.INVISIBLE, row(2).markedIcon.getVisibility());
    }

    @Test
    public void playControlPlaysOneTuneAtATime() {
        controller.setup();
        row(0).playButton.performClick();
        var first = activity.mediaPlayer;
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.pause, icon(0));
        // Starting a second tune releases the first player to END and puts its row back to the
        // play icon before the new player starts.
        row(1).playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.drawable.play_icon, icon(0));
        var second = activity.mediaPlayer;
        assertTrue(second.isPlaying());
        assertEquals(R.drawable.pause, icon(1));
        // Pausing the screen releases the current player and resets its icon.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(R.drawable.play_icon, icon(1));
    }

    @Test
    public void toneControlsAskForStorageThenSetTheDefault() {
        // Per control k: the request code, the toast after a delivered grant, and the toast when
        // the permission is already held; the notification toast has no space after its colon.
        int[] codes = {2, 9, 4};
        String[] granted = {"Ringtone set", TITLES[1] + " is set as your default Alarm Tone",
                TITLES[2] + " is set as your default SMS/Notification Tone"};
        String[] direct = {"Ringtone set : ", "Alarm Set : ", "Notification tone set :"};
        controller.setup();
        for (int k = 0; k < 3; k++) {
            // Denied first, so the click asks for the permission instead of setting the tone.
            shadowOf(activity.getApplication()).denyPermissions(READ_MEDIA_AUDIO);
            click(k, k);
            assertEquals(codes[k], asked().requestCode);
            // Granted at the application level before the result is delivered, so the activity's
            // own permission check also passes.
            shadowOf(activity.getApplication()).grantPermissions(READ_MEDIA_AUDIO);
            grant(codes[k]);
            // The new default row names the raw file entry(k) + ".mp3" and has a size above zero.
            assertTrue(tone(k).contains(entry(k) + ".mp3"));
            assertTrue(toneRow(k).getAsLong(MediaStore.MediaColumns.SIZE) > 0);
            assertEquals(granted[k], toast());
            // Now held: the control sets its tune at once.
            click(k + 3, k);
            assertTrue(tone(k).contains("_display_name=" + TITLES[k + 3] + "_"));
            assertEquals(direct[k] + TITLES[k + 3], toast());
        }
        // Setting a tone leaves the phone's ringer as it was.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, activity.getSystemService(AudioManager.class).getRingerMode());
    }

    @Test
    public void contactControlAssignsTuneToPickedContact() {
        // A second Store under the contacts authority: its query returns one contact with id 7,
        // and update stores the values keyed by the contact URI it was given.
        Store contacts = Robolectric.setupContentProvider(Store.class, ContactsContract.AUTHORITY);
        controller.setup();
        click(4, 3);
        assertEquals(6, asked().requestCode);
        assertArrayEquals(CONTACTS, asked().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(CONTACTS);
        // Id 7 matches the only contact Store's query returns.
        Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, 7);
        // Tune 4: the pick that follows the grant; tune 5: the pick once the permission is held.
        for (int i = 4; i < 6; i++) {
            if (i == 4) {
                grant(6);
            } else {
                click(i, 3);
            }
            var pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(Contacts.CONTENT_URI, pick.intent.getData());
            // Sends a picked-contact result with that URI; the activity then writes the tune's
            // media row URI into the contact's CUSTOM_RINGTONE.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
            assertEquals("Ringtone " + TITLES[i] + " assigned to Amina", toast());
            // The stored custom ringtone is parsed back into a URI and must lead to a media row
            // holding this tune's display name.
            Uri tune = Uri.parse(contacts.rows.get(contact).getAsString(Contacts.CUSTOM_RINGTONE));
            assertTrue(media.rows.get(tune).toString().contains("_display_name=" + TITLES[i] + "_"));
        }
    }

    @Test
    public void grantWithoutWriteSettingsOpensItsScreenInstead() {
        controller.setup();
        // Putting the write-settings app op in MODE_ERRORED makes every grant below open the
        // system write-settings screen, each with its own request code, instead of setting a tone.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        for (int k = 0; k < 4; k++) {
            grant(new int[]{2, 9, 4, 6}[k]);
            var opened = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.intent.getAction());
            assertEquals(new int[]{3, 8, 5, 7}[k], opened.requestCode);
        }
        // No default was set for any of the three sound types, so each lookup prints "null".
        assertEquals("nullnullnull", tone(0) + tone(1) + tone(2));
    }

    /** Media store or contacts: inserts add rows, a delete that matches nothing returns 0 as on a
     *  device (Robolectric's media fake throws), the one contact is Amina, id 7. */
    public static class Store extends ContentProvider {
        /**
         * Keyed by row URI; insert and update write here, and the tests read values back through
         * it.
         */
        final Map<Uri, ContentValues> rows = new HashMap<>();

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }

        public Uri insert(Uri u, ContentValues v) {
            // Ids count across all URIs, starting at 1: the first insert gets /1 and the second
            // /2.
            Uri row = ContentUris.withAppendedId(u, rows.size() + 1);
            rows.put(row, v);
            return row;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            // Stores the values under the exact URI passed, which for contacts is the picked
            // contact's URI.
            rows.put(u, v);
            return 1;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The URI and selection are ignored; a single row is built from the requested
            // projection, and any column the map lacks gets null.
            Map<String, Object> person = Map.of(Contacts._ID, 7L, Contacts.LOOKUP_KEY, "k7", Contacts.DISPLAY_NAME, "Amina");
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(Arrays.stream(p).map(person::get).toArray());
            return cursor;
        }
    }
}
