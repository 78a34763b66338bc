/*
 * Robolectric tests that open each content screen from the main activity's menu dialog and check
 * what it shows. They cover the dua list against the raw JSON, the names player keeping the shown
 * name in step with the recitation position, the saved zikar list read from the database, and the
 * six kalmas. menu() clicks the menu button and picks a list row, run() drains a bounded number of
 * main-looper tasks, and awaitImage() polls until Glide has set an image. The player tests
 * register the audio's duration with ShadowMediaPlayer before the screen opens.
 */
package com.example.myqiblafinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.ellalio.DuaListFragment;
import app.ellalio.NamesPlayerFragment;
import core.ZikarDbHelper;

@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    /**
     * JUnit makes a new instance for each test, so this field initializer gives every test a
     * freshly created, started and resumed MainActivity.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    /** Picks a screen from the main menu's list. */
    private void menu(int which) {
        main.get().findViewById(R.id.menuButton).performClick();
        // The menu button opens an AlertDialog whose list holds the screens. performItemClick
        // needs a row view, so the adapter builds one for the chosen position.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        // Idling lets the fragment transaction or activity start posted by the click complete
        // before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bounded: the player's poller reposts itself with no delay while it runs. */
    private static void run(int tasks) {
        // The loop stops early once the looper is idle. For example, run(50) runs at most 50 tasks
        // even while a task keeps reposting itself.
        for (int i = 0; i < tasks && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Waits for Glide to set an image (the given asset's, when one is named). */
    private void awaitImage(ImageView view, String asset) throws Exception {
        // The loop polls up to 200 times, sleeping 10 ms and running up to 20 looper tasks on each
        // pass. This gives Glide's background decode about two seconds, and its posted callbacks a
        // chance to run.
        for (int i = 0; i < 200; i++) {
            // With an asset named, the bitmap must match that asset decoded from the app's assets
            // pixel for pixel. The cast assumes the drawable Glide sets is a BitmapDrawable.
            if (view.getDrawable() != null && (asset == null || ((BitmapDrawable) view.getDrawable()).getBitmap()
                    .sameAs(BitmapFactory.decodeStream(main.get().getAssets().open(asset))))) {
                return;
            }
            Thread.sleep(10);
            run(20);
        }
        fail("no image " + asset);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void duasFromMenuListEveryDuaUnderHeader() throws Exception {
        // Menu row 1 puts the dua list fragment into the container.
        menu(1);
        DuaListFragment duas = (DuaListFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.container);
        JSONArray json = new JSONObject(new String(main.get().getResources().openRawResource(R.raw.duas)
                .readAllBytes(), "UTF-8")).getJSONArray("Duas");
        RecyclerView rv = duas.recyclerView;
        // The view is measured at exactly 1000 by 50000 pixels so the RecyclerView lays out every
        // row at once. With a screen-sized height it would bind only the visible rows, and the
        // child count check would fall short.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 50000);
        assertEquals(json.length(), rv.getChildCount());
        for (int i = 0; i < json.length(); i++) {
            for (String key : new String[]{"arabic", "english", "urdu"}) {
                // Maps each JSON key to the id of the matching text view in the row.
                int id = key.equals("arabic") ? R.id.arabicText : key.equals("english") ? R.id.englishText : R.id.urduText;
                assertEquals(json.getJSONObject(i).getString(key), text(rv.getChildAt(i).findViewById(id)));
            }
        }
        // No asset is named here, so any image set on the header passes.
        awaitImage(duas.headerImage, null);
    }

    @Test
    public void namesPlayerFollowsRecitation() throws Exception {
        NamesPlayerFragment f = openNames();
        f.playButton.performClick();
        // Fifty tasks are enough for playback to start and the poller to update the labels,
        // without idling forever on the reposting poller.
        run(50);
        assertTrue(f.mediaPlayer.isPlaying());
        assertShown(f, "Allah", "The Greatest Name", "(1/99)", R.drawable.pause);
        // Moving the fake position to 12000 ms puts playback inside the second name's span, so the
        // labels switch to Ar-Rahman and 2/99.
        shadowOf(f.mediaPlayer).setCurrentPosition(12000);
        run(50);
        assertShown(f, "Ar-Rahman", "The All-Compassionate", "(2/99)", R.drawable.pause);
        // The background image follows the name, so the second name shows names/2.png.
        awaitImage(f.backgroundImage, "names/2.png");

        f.playButton.performClick();
        run(50);
        assertFalse(f.mediaPlayer.isPlaying());
        assertShown(f, "Ar-Rahman", "The All-Compassionate", "(2/99)", R.drawable.play);
        // While paused, next from the second name seeks to 13040 ms and shows the third name. Prev
        // then seeks back to 11040 ms and the second name. The icon stays on play throughout.
        seek(f, f.nextButton);
        assertEquals(13040, f.mediaPlayer.getCurrentPosition());
        assertShown(f, "Ar-Raheem", "The All-Merciful", "(3/99)", R.drawable.play);
        seek(f, f.prevButton);
        assertEquals(11040, f.mediaPlayer.getCurrentPosition());
        assertShown(f, "Ar-Rahman", "The All-Compassionate", "(2/99)", R.drawable.play);

        // Reset releases the player, leaving the field null, and returns to the first name with
        // the counter at 0/99.
        f.resetButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(f.mediaPlayer);
        assertShown(f, "Allah", "The Greatest Name", "(0/99)", R.drawable.play);
    }

    @Test
    public void namesPlayerLastNameCompletionAndLeaving() throws Exception {
        NamesPlayerFragment f = openNames();
        f.playButton.performClick();
        run(50);
        // With no keep-playing setting saved yet, pausing the activity pauses playback and
        // restores the play icon.
        main.pause();
        assertFalse(f.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(f.playButton.getDrawable()).getCreatedFromResId());
        main.resume();
        f.playButton.performClick();
        // From the last entry of timestamps on, the 99th name shows.
        shadowOf(f.mediaPlayer).setCurrentPosition(159500);
        run(50);
        assertShown(f, "As-Sabur", "The Patient One", null, R.drawable.pause);
        awaitImage(f.backgroundImage, "names/99.png");
        // Reaching completion releases the player and resets the labels the same way the reset
        // button does.
        playToEnd();
        assertNull(f.mediaPlayer);
        assertShown(f, "Allah", "The Greatest Name", "(0/99)", R.drawable.play);

        // RunnINBack is set to true in the same preferences file PrefsHelper uses. After the pause
        // and resume, a later pause leaves the recitation playing.
        main.get().getSharedPreferences("autoClickerAS", 0).edit().putBoolean("RunnINBack", true).commit();
        main.pause().resume();
        f.playButton.performClick();
        run(50);
        assertShown(f, "Allah", "The Greatest Name", "(1/99)", R.drawable.pause);
        main.pause();
        assertTrue(f.mediaPlayer.isPlaying());
    }

    @Test
    public void namesPlayerPrevBeforePlayStillResetsAtEnd() {
        // Pressing prev with nothing playing must not break the completion path: playback still
        // runs to the end, the player is released, and the play icon returns.
        NamesPlayerFragment f = openNames();
        f.prevButton.performClick();
        f.playButton.performClick();
        run(50);
        assertTrue(f.mediaPlayer.isPlaying());
        playToEnd();
        assertNull(f.mediaPlayer);
        assertEquals(R.drawable.play, shadowOf(f.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void namesPlayerNextOnLastNameKeepsIt() {
        NamesPlayerFragment f = openNames();
        f.playButton.performClick();
        run(50);
        f.playButton.performClick();
        // 158950 ms already shows the last name as 99/99 with playback paused. run(300) gives the
        // poller more turns than usual.
        shadowOf(f.mediaPlayer).setCurrentPosition(158950);
        run(300);
        assertShown(f, "As-Sabur", "The Patient One", "(99/99)", R.drawable.play);
        // A seek delay of -1 stops the shadow from completing seeks on its own, so only the
        // position set by hand is reported.
        shadowOf(f.mediaPlayer).setSeekDelay(-1);
        f.nextButton.performClick();
        // A device's seek may land just before the sought start.
        shadowOf(f.mediaPlayer).setCurrentPosition(159000);
        run(50);
        assertShown(f, "As-Sabur", "The Patient One", "(99/99)", R.drawable.play);
        shadowOf(f.mediaPlayer).setCurrentPosition(159500);
        run(50);
        // After next, the 99th name still shows at 159500 ms; next does not move past the last
        // name.
        assertShown(f, "As-Sabur", "The Patient One", null, R.drawable.play);
    }

    private NamesPlayerFragment openNames() {
        // The 170000 ms duration is registered for the recitation's resource URI before menu row 2
        // opens the player, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.example.myqiblafinder/"
                + R.raw.allahnamestesting), new ShadowMediaPlayer.MediaInfo(170000, 0));
        menu(2);
        return (NamesPlayerFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Next or prev; the player then reports the sought position at once, as a device's does. */
    private static void seek(NamesPlayerFragment f, View button) {
        // With automatic seek completion off, the completion listener is invoked by hand right
        // after the click, and then the poller runs.
        shadowOf(f.mediaPlayer).setSeekDelay(-1);
        button.performClick();
        shadowOf(f.mediaPlayer).invokeSeekCompleteListener();
        run(50);
    }

    private static void playToEnd() {
        // 171 s is past the 170 s duration registered in openNames, so idling the looper lets the
        // fake player reach completion.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(171));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The subtitle only has to start with the meaning, a null counter skips the counter check, and
     * the icon is compared by the drawable's resource id.
     */
    private static void assertShown(NamesPlayerFragment f, String name, String meaning, String counter, int icon) {
        assertEquals(name, text(f.titleText));
        assertTrue(text(f.subtitleText), text(f.subtitleText).startsWith(meaning));
        if (counter != null) {
            assertEquals(counter, text(f.counterText));
        }
        assertEquals(icon, shadowOf(f.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savedZikarListsUncategorisedNewestFirst() {
        menu(4);
        // Menu row 4 starts the saved zikar activity. Its intent is reused to build a second
        // instance after rows are inserted.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        SavedZikarListActivity empty = Robolectric.buildActivity(SavedZikarListActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());

        ZikarDbHelper db = new ZikarDbHelper(main.get());
        String[] names = {"Subhanallah", "Tasbih", "Allahu Akbar"};
        for (int i = 0; i < 3; i++) {
            ContentValues v = new ContentValues();
            v.put("zikar_name", names[i]);
            // Only the row whose zikar_cat is "true" is categorised. The other two, with counts 33
            // and 35, are the ones expected in the list.
            v.put("zikar_cat", i == 1 ? "true" : "false");
            v.put("zikar_count", 33 + i);
            // The times are 0, 1000 and 2000, so newest-first puts Allahu Akbar (2000) above
            // Subhanallah (0).
            v.put("zikar_time", 1000L * i);
            db.getWritableDatabase().insert("zikar_table", null, v);
        }
        db.close();
        // A new activity is built so it loads the rows just inserted.
        SavedZikarListActivity list = Robolectric.buildActivity(SavedZikarListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.emptyView.getVisibility());
        RecyclerView rv = list.recyclerView;
        assertEquals(2, rv.getChildCount());
        assertEquals("Allahu Akbar", text(rv.getChildAt(0).findViewById(R.id.zikarName)));
        assertEquals("35", text(rv.getChildAt(0).findViewById(R.id.zikarCount)));
        assertEquals("Subhanallah", text(rv.getChildAt(1).findViewById(R.id.zikarName)));
        assertEquals("33", text(rv.getChildAt(1).findViewById(R.id.zikarCount)));
        list.findViewById(R.id.back).performClick();
        // The back view finishes the activity.
        assertTrue(list.isFinishing());
    }

    @Test
    public void sixKalmaFromMenuShowsTheSixKalmas() {
        menu(3);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SixKalmaActivity.class.getName(), intent.getComponent().getClassName());
        SixKalmaActivity kalma = Robolectric.buildActivity(SixKalmaActivity.class, intent).setup().get();
        // The content root holds a scroll view whose only child is the column. The column must
        // hold exactly the six kalma strings, in order, each one shown.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) kalma.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup column = (ViewGroup) scroll.getChildAt(0);
        int[] ids = {R.string.kalma_1, R.string.kalma_2, R.string.kalma_3, R.string.kalma_4, R.string.kalma_5, R.string.kalma_6};
        assertEquals(6, column.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(kalma.getString(ids[i]), text(column.getChildAt(i)));
            assertTrue(column.getChildAt(i).isShown());
        }
    }
}
