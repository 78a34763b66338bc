/*
 * Plays a bundled recitation through one shared MediaPlayer and keeps the on-screen name, meaning,
 * counter and background image in step with playback. The play, next, previous and reset buttons
 * create, seek, start, pause or release that player. A ProgressRunnable reposts itself on the
 * Handler and calls updateFrame, which moves imageIndex forward each time the playback position
 * reaches the next entry in timestamps. imageIndex selects the start time in timestamps and the
 * image in items, while nameOffset moves in steps of two beside it and selects the title and
 * subtitle pair in namesText. Reset, completion and onDestroy set finished, which makes the
 * runnable stop reposting, and the lifecycle callbacks pause and resume playback unless the
 * run-in-background preference is on.
 */
package app.ellalio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.myqiblafinder.R;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import app.data.AssetItemLoader;
import app.image.ImageTarget;
import app.model.NameItem;
import app.util.LogUtil;

/**
 * Registered as the player's completion listener, so onCompletion runs when the recitation reaches
 * its end.
 */
public class NamesPlayerFragment extends BaseFragment implements MediaPlayer.OnCompletionListener {
    /**
     * True until playback starts. The play button, reset, completion and onPause flip it, and
     * onResume reads it to decide whether to restart the player.
     */
    public boolean paused = true;
    /**
     * Null until a button handler, the progress runnable or onDestroy creates it with
     * MediaPlayer.create. Reset and completion release it and set it back to null, so every
     * handler checks for null before using it.
     */
    public MediaPlayer mediaPlayer;
    public ImageView playButton;
    /**
     * Created in onCreateView, so it posts to the looper of the thread that builds the view.
     */
    public Handler handler;
    public ImageView backgroundImage;
    /**
     * Zero-based index of the current name, from 0 to 99. It picks the start time in timestamps
     * and the image in items, and the counter shows imageIndex + 1.
     */
    public int imageIndex = 0;
    public TextView titleText;
    public TextView subtitleText;
    public TextView counterText;
    public ImageView nextButton;
    public ImageView prevButton;
    public ImageView resetButton;
    public ArrayList<NameItem> items;

    /**
     * Filled in onCreateView for indexes 0 to 99. The values must rise with the index, because
     * updateFrame only moves forward once the position reaches timestamps[imageIndex + 1].
     */
    public final int[] timestamps = new int[100]; // start time in ms of each name in the recitation
    /**
     * Position in ms that the progress runnable read on its latest run.
     */
    public int lastPosition = 0;
    /**
     * Refreshed from preferences in each onResume. When true, onPause leaves the player running.
     */
    public boolean runInBackground;
    /**
     * Replaced by a new ProgressRunnable each time play, next or the button wiring restarts
     * polling.
     */
    public ProgressRunnable progressTask;


    /**
     * Adds nothing to the base fragment's creation; all view and player setup happens in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Puts the screen back to the first name once the audio ends. It releases the player, so the
     * next play click builds a fresh one that starts from position 0.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // ProgressRunnable checks this flag before anything else, so its next run returns without
        // posting itself again.
        finished = true; // Mark audio as finished
        playButton.setImageResource(R.drawable.play);
        paused = true; // Playback paused state
        nameOffset=0;
        imageIndex=0;
        // The counter reads 0 until updateFrame next writes imageIndex + 1.
        counterText.setText("(0/99)");
        // namesText[0] and namesText[1] are the first name and its meaning, which match nameOffset
        // 0.
        titleText.setText(namesText[0]);
        subtitleText.setText(namesText[1]);
    }

    // Pairs of transliterated name and its meaning (English and Urdu)
    public final String[] namesText = {
            "Allah",
            "The Greatest Name \n" +
                    " اللہ "+"\n\n 1/99",
            "Ar-Rahman",
            "The All-Compassionate \n" +
                    " بہت مہربان "+"\n\n 2/99",
            "Ar-Raheem",
            "The All-Merciful \n" +
                    " نہایت رحم والا "+"\n\n 3/99",
            "Al-Malik",
            "The Absolute Ruler \n" +
                    " بادشاہ "+"\n\n 4/99",
            "Al-Quddus",
            "The Pure One \n" +
                    " پاک ذات "+"\n\n 5/99",
            "As-Salam",
            "The Source of Peace \n" +
                    " سلامتی والا "+"\n\n 6/99",
            "Al-Mu'min",
            "The Inspirer of Faith \n" +
                    " امن دینے والا "+"\n\n 7/99",
            "Al-Muhaymin",
            "The Guardian \n" +
                    " نگرانی کرنے والا "+"\n\n 8/99",
            "Al-'Aziz",
            "The Victorious \n" +
                    " غالب "+"\n\n 9/99",
            "Al-Jabbar",
            "The Compeller \n" +
                    " زبردست "+"\n\n 10/99",
            "Al-Mutakabbir",
            "The Greatest \n" +
                    " بڑائی والا "+"\n\n 11/99",
            "Al-Khaaliq",
            "The Creator \n" +
                    " بنانے والا "+"\n\n 12/99",
            "Al-Baari'",
            "The Maker of Order \n" +
                    " پیدا کرنے والا "+"\n\n 13/99",
            "Al-Musawwir",
            "The Shaper of Beauty \n" +
                    " صورتیں بنانے والا "+"\n\n 14/99",
            "Al-Ghaffar",
            "The Forgiving \n" +
                    " بخشنے والا "+"\n\n 15/99",
            "Al-Qahhaar",
            "The Subduer \n" +
                    " دباءو والا "+"\n\n 16/99",
            "Al-Wahhaab",
            "The Giver of All \n" +
                    " سب کچھ عطا کرنے والا "+"\n\n 17/99",
            "Ar-Razzaaq",
            "The Sustainer \n" +
                    " روزی دینے والا "+"\n\n 18/99",
            "Al-Fattaah",
            "The Opener \n" +
                    " کھولنے والا "+"\n\n 19/99",
            "Al-'Alim",
            "The Knower of All \n" +
                    " جاننے والا "+"\n\n 20/99",
            "Al-Qaabid",
            "The Constrictor \n" +
                    " تنگ کرنے والا "+"\n\n 21/99",
            "Al-Basit",
            "The Reliever \n" +
                    " کشادہ کرنے والا "+"\n\n 22/99",
            "Al-Khaafid",
            "The Abaser \n" +
                    " پست کرنے والا "+"\n\n 23/99",
            "Ar-Raafi'",
            "The Exalter \n" +
                    " بلند کرنے والا "+"\n\n 24/99",
            "Al-Mu'izz",
            "The Bestower of Honors \n" +
                    " عزت دینے والا "+"\n\n 25/99",
            "Al-Muzil",
            "The Humiliator \n" +
                    " ذلیل کرنے والا "+"\n\n 26/99",
            "As-Sami",
            "The Hearer of All \n" +
                    " خوب سننے والا "+"\n\n 27/99",
            "Al-Basir",
            "The Seer of All \n" +
                    " خوب دیکھنے والا "+"\n\n 28/99",
            "Al-Hakam",
            "The Judge \n" +
                    " فیصلہ کرنے والا "+"\n\n 29/99",
            "Al-'Adl",
            "The Just \n" +
                    " انصاف کرنے والا "+"\n\n 30/99",
            "Al-Latif",
            "The Subtle One \n" +
                    " مہربان "+"\n\n 31/99",
            "Al-Khabir",
            "The All-Aware \n" +
                    " خبر رکھنے والا "+"\n\n 32/99",
            "Al-Halim",
            "The Forebearing \n" +
                    " بردبار "+"\n\n 33/99",
            "Al-'Azim",
            "The Magnificent \n" +
                    " بہت عظمت والا "+"\n\n 34/99",
            "Al-Ghafur",
            "The Forgiver and Hider of Faults \n" +
                    " خوب بخش دینے والا "+"\n\n 35/99",
            "Ash-Shakur",
            "The Rewarder of Thankfulness \n" +
                    " قدر دان "+"\n\n 36/99",
            "Al-'Ali",
            "The Highest \n" +
                    " بلندی والا "+"\n\n 37/99",
            "Al-Kabir",
            "The Greatest \n" +
                    " بہت بڑا "+"\n\n 38/99",
            "Al-Hafiz",
            "The Preserver \n" +
                    " حفاظت کرنے والا "+"\n\n 39/99",
            "Al-Muqit",
            "The Nourisher \n" +
                    " روزی پہنچانے والا "+"\n\n 40/99",
            "Al-Hasib",
            "The Accounter \n" +
                    " کفایت کرنے والا "+"\n\n 41/99",
            "Al-Jalil",
            "The Mighty \n" +
                    " بزرگی والا "+"\n\n 42/99",
            "Al-Karim",
            "The Generous \n" +
                    " عزت والا "+"\n\n 43/99",
            "Ar-Raqib",
            "The Watchful One \n" +
                    " نگہبان "+"\n\n 44/99",
            "Al-Mujib",
            "The Responder to Prayer \n" +
                    " قبول کرنے والا "+"\n\n 45/99",
            "Al-Wasi'",
            "The All-Comprehending \n" +
                    " کشائش والا "+"\n\n 46/99",
            "Al-Hakim",
            "The Perfectly Wise \n" +
                    " حکمت والا "+"\n\n 47/99",
            "Al-Wadud",
            "The Loving One \n" +
                    " محبت کرنے والا "+"\n\n 48/99",
            "Al-Majeed",
            "The Majestic One \n" +
                    " بڑی شان والا "+"\n\n 49/99",
            "Al-Baa'ith",
            "The Resurrector \n" +
                    " اُٹھانے والا "+"\n\n 50/99",
            "Ash-Shahid",
            "The Witness \n" +
                    " حاضر "+"\n\n 51/99",
            "Al-Haqq",
            "The Truth \n" +
                    " سچا مالک "+"\n\n 52/99",
            "Al-Wakil",
            "The Trustee \n" +
                    " کام بنانے والا "+"\n\n 53/99",
            "Al-Qawiyy",
            "The Possessor of All Strength \n" +
                    " زور آور "+"\n\n 54/99",
            "Al-Matin",
            "The Forceful One \n" +
                    " قوت والا "+"\n\n 55/99",
            "Al-Wali",
            "The Governor \n" +
                    " حمایت کرنے والا "+"\n\n 56/99",
            "Al-Hamid",
            "The Praised One \n" +
                    " خوبیوں والا "+"\n\n 57/99",
            "Al-Muhsi",
            "The Appraiser \n" +
                    " گننے والا "+"\n\n 58/99",
            "Al-Mubdi",
            "The Originator \n" +
                    " پہلی بار پیدا کرنے والا "+"\n\n 59/99",
            "Al-Mu'id",
            "The Restorer \n" +
                    " دوبارہ پیدا کرنے والا "+"\n\n 60/99",
            "Al-Muhyi",
            "The Giver of Life \n" +
                    " زندہ کرنے والا "+"\n\n 61/99",
            "Al-Mumit",
            "The Taker of Life \n" +
                    " مارنے والا "+"\n\n 62/99",
            "Al-Hayy",
            "The Ever Living One \n" +
                    " زندہ "+"\n\n 63/99",
            "Al-Qayyum",
            "The Self-Existing One \n" +
                    " سب کا تھامنے والا "+"\n\n 64/99",
            "Al-Waajid",
            "The Finder \n" +
                    " پانے والا "+"\n\n 65/99",
            "Al-Maajid",
            "The Glorious \n" +
                    " عزت والا "+"\n\n 66/99",
            "Al-Waahid",
            "The Only One \n" +
                    " اکیلا "+"\n\n 67/99",
            "As-Samad",
            "The Satisfier of All Needs \n" +
                    " بے نیاز "+"\n\n 68/99",
            "Al-Qadir",
            "The All Powerful \n" +
                    " قدرت والا "+"\n\n 69/99",
            "Al-Muqtadir",
            "The Creator of All Power \n" +
                    " مقدور والا "+"\n\n 70/99",
            "Al-Muqaddim",
            "The Expediter \n" +
                    " آگے کرنے والا "+"\n\n 71/99",
            "Al-Mu'akhkhir",
            "The Delayer \n" +
                    " پیچھے کرنے والا "+"\n\n 72/99",
            "Al-Awwal",
            "The First \n" +
                    " سب سے پہلے "+"\n\n 73/99",
            "Al-Akhir",
            "The Last \n" +
                    " سب سے آخر "+"\n\n 74/99",
            "Az-Zahir",
            "The Manifest One \n" +
                    " ظاہر "+"\n\n 75/99",
            "Al-Batin",
            "The Hidden One \n" +
                    " پوشیدہ "+"\n\n 76/99",
            "Al-Wali",
            "The Protecting Friend \n" +
                    " مالک "+"\n\n 77/99",
            "Al-Muta'ali",
            "The Supreme One \n" +
                    " بلند صفتوں والا "+"\n\n 78/99",
            "Al-Barr",
            "The Doer of Good \n" +
                    " احسان کرنے والا "+"\n\n 79/99",
            "At-Tawwaab",
            "The Guide to Repentance \n" +
                    " توبہ قبول کرنے والا "+"\n\n 80/99",
            "Al-Muntaqim",
            "The Avenger \n" +
                    " بدلہ لینے والا "+"\n\n 81/99",
            "Al-Afuww",
            "The Forgiver \n" +
                    " معاف کرنے والا "+"\n\n 82/99",
            "Ar-Ra'uf",
            "The Clement \n" +
                    " نرمی کرنے والا "+"\n\n 83/99",
            "Malik al-Mulk",
            "The Owner of All \n" +
                    " بادشاہی کا مالک "+"\n\n 84/99",
            "Dhu al Jalal wa al Ikram",
            "The Lord of Majesty and Bounty \n" +
                    " جلال والا اورانعام والا "+"\n\n 85/99",
            "Al-Muqsit",
            "The Equitable One \n" +
                    " انصاف کرنے والا "+"\n\n 86/99",
            "Al-Jami",
            "The Gatherer \n" +
                    " اکھٹا کرنے والا "+"\n\n 87/99",
            "Al-Ghani",
            "The Rich One \n" +
                    " بے پروا "+"\n\n 88/99",
            "Al-Mughni",
            "The Enricher \n" +
                    " بے پروا کرنے والا "+"\n\n 89/99",
            "Al-Mani'",
            "The Preventer of Harm \n" +
                    " روکنے والا "+"\n\n 90/99",
            "Ad-Darr",
            "The Creator of The Harmful \n" +
                    " نقصان پہنچانے والا "+"\n\n 91/99",
            "An-Nafi",
            "The Creator of Good \n" +
                    " نفع پہنچانے والا "+"\n\n 92/99",
            "An-Nur",
            "The Light \n" +
                    " روشن کرنے والا "+"\n\n 93/99",
            "Al-Hadi",
            "The Guide \n" +
                    " ہدایت دینے والا "+"\n\n 94/99",
            "Al-Badi",
            "The Originator \n" +
                    " نئی طرح پیدا کرنے والا "+"\n\n 95/99",
            "Al-Baaqi",
            "The Everlasting One \n" +
                    " پاقی رہنے والا "+"\n\n 96/99",
            "Al-Waarith",
            "The Inheritor of All \n" +
                    " سب کا وارث "+"\n\n 97/99",
            "Ar-Rashid",
            "The Righteous Teacher \n" +
                    " نیک راہ بتانے والا "+"\n\n 98/99",
            "As-Sabur",
            "The Patient One \n" +
                    " صبر کرنے والا "+"\n\n 99/99"
    };

    /**
     * Gate for the polling loop. Reset, completion and onDestroy set it to true, and the next
     * button and the first play click clear it.
     */
    public boolean finished = false;
    /**
     * Index of the current title in namesText, which holds 99 pairs (198 strings). The subtitle
     * sits at nameOffset + 1, so valid offsets are the even numbers 0 to 196. It stays at twice
     * imageIndex when both move together, for example imageIndex 10 with nameOffset 20.
     */
    public int nameOffset = 0 ;

    /**
     * Inflates the player layout, loads the image list, keeps the widgets in fields and wires the
     * four buttons. It also fills timestamps before any handler can read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ellalio, container, false);
        playButton = view.findViewById(R.id.playnaat);
        AssetItemLoader assetItemLoader = new AssetItemLoader(activity);
        // Loaded once per view. The handlers read items by imageIndex, read the first entry on
        // reset and resume, and read another entry through LogUtil.getFromEnd for the final name.
        items = assetItemLoader.load();
        backgroundImage = view.findViewById(R.id.logoimage);
        titleText = view.findViewById(R.id.title);
        subtitleText = view.findViewById(R.id.subtitle);
        TextView actorText = view.findViewById(R.id.actortext);
        // The actor line in this shared layout is hidden for this screen.
        actorText.setVisibility(View.GONE);
        counterText = view.findViewById(R.id.counter);
        nextButton = view.findViewById(R.id.next);
        prevButton = view.findViewById(R.id.prev);
        resetButton = view.findViewById(R.id.reset);
        new AdRequest.Builder().build();

        handler = new Handler();
        // The play button toggles between starting and pausing the shared player.
        playButton.setOnClickListener(new PlayClickListener(progressTask));



        // Start times in ms for each name. For example, at a position of 12000 ms with imageIndex
        // 1, updateFrame compares against timestamps[2] = 13040 and keeps the second name on
        // screen; at 13040 ms it moves to imageIndex 2. From timestamps[99] = 159030 onward,
        // ProgressRunnable shows the final pair instead of calling updateFrame.
        timestamps[0] = 0;
        timestamps[1] = 11040;
        timestamps[2] = 13040;
        timestamps[3] = 14200;
        timestamps[4] = 16170;
        timestamps[5] = 18000;
        timestamps[6] = 19250;
        timestamps[7] = 20900;
        timestamps[8] = 22150;
        timestamps[9] = 24090;
        timestamps[10] = 25020;
        timestamps[11] = 28000;
        timestamps[12] = 29200;
        timestamps[13] = 31150;
        timestamps[14] = 33050;
        timestamps[15] = 34900;
        timestamps[16] = 36220;
        timestamps[17] = 38050;
        timestamps[18] = 39200;
        timestamps[19] = 41150;
        timestamps[20] = 43090;
        timestamps[21] = 44190;
        timestamps[22] = 46200;
        timestamps[23] = 48000;
        timestamps[24] = 50000;
        timestamps[25] = 51000;
        timestamps[26] = 52000;
        timestamps[27] = 54000;
        timestamps[28] = 55140;
        timestamps[29] = 56550;
        timestamps[30] = 57670;
        timestamps[31] = 59100;
        timestamps[32] = 60740;
        timestamps[33] = 61900;
        timestamps[34] = 63100;
        timestamps[35] = 64100;
        timestamps[36] = 65100;
        timestamps[37] = 67000;
        timestamps[38] = 68130;
        timestamps[39] = 70000;
        timestamps[40] = 71010;
        timestamps[41] = 72130;
        timestamps[42] = 73150;
        timestamps[43] = 75040;
        timestamps[44] = 76200;
        timestamps[45] = 78090;
        timestamps[46] = 79170;
        timestamps[47] = 81060;
        timestamps[48] = 82100;
        timestamps[49] = 83200;
        timestamps[50] = 84350;
        timestamps[51] = 87040;
        timestamps[52] = 88050;
        timestamps[53] = 89150;
        timestamps[54] = 91000;
        timestamps[55] = 92140;
        timestamps[56] = 93280;
        timestamps[57] = 95000;
        timestamps[58] = 96100;
        timestamps[59] = 97220;
        timestamps[60] = 98250;
        timestamps[61] = 99040;
        timestamps[62] = 100500;
        timestamps[63] = 101170;
        timestamps[64] = 104040;
        timestamps[65] = 105240;
        timestamps[66] = 107140;
        timestamps[67] = 109030;
        timestamps[68] = 110150;
        timestamps[69] = 111240;
        timestamps[70] = 113130;
        timestamps[71] = 115000;
        timestamps[72] = 116060;
        timestamps[73] = 117100;
        timestamps[74] = 118270;
        timestamps[75] = 120160;
        timestamps[76] = 121960;
        timestamps[77] = 123160;
        timestamps[78] = 124120;
        timestamps[79] = 125020;
        timestamps[80] = 127130;
        timestamps[81] = 129000;
        timestamps[82] = 130140;
        timestamps[83] = 131500;
        timestamps[84] = 133240;
        timestamps[85] = 137210;
        timestamps[86] = 138110;
        timestamps[87] = 140100;
        timestamps[88] = 141910;
        timestamps[89] = 143010;
        timestamps[90] = 144810;
        timestamps[91] = 149010;
        timestamps[92] = 150330;
        timestamps[93] = 151220;
        timestamps[94] = 153120;
        timestamps[95] = 154580;
        timestamps[96] = 156000;
        timestamps[97] = 157608;
        timestamps[98] = 158908;
        timestamps[99] = 159030;
        // Plain setTextSize takes scaled pixels, so these sizes follow the user's font scale.
        titleText.setTextSize(20);
        subtitleText.setTextSize(16);

        // The first subtitle holds only the English meaning. After reset or completion,
        // namesText[1] also adds the Urdu text and the 1/99 label.
        titleText.setText("Allah");
        subtitleText.setText("The Greatest Name");

        // Stops and releases the player, marks playback finished and returns every index, the
        // counter, the first image and the first name pair to their starting state. The next play
        // click creates a new player from position 0.
        resetButton.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            finished = true; // Mark audio as finished
            playButton.setImageResource(R.drawable.play);
            paused = true; // Playback paused state
            nameOffset=0;
            imageIndex=0;
            counterText.setText("(0/99)");
            // These checks skip the image when the first entry or its path is null. They assume
            // items holds at least one entry.
            if (items.get(0) != null) {
                if (items.get(0).imagePath != null) {
                    String name1=items.get(0).imagePath;
                    final String prefix = "file:///android_asset/";
                    // Adding the android_asset URL prefix makes Glide read the image from the
                    // app's assets folder and decode it as a Bitmap.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(prefix+name1);
                    // The target only shows the decoded bitmap and does nothing when the load is
                    // cleared.
                    requestBuilder.into(new ImageTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource) {
                            backgroundImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                }
            }

            titleText.setText(namesText[0]);
            subtitleText.setText(namesText[1]);

        });
        // Jumps one name ahead. It raises imageIndex and nameOffset together, seeks to the new
        // start time and posts a fresh poller so the screen follows. For example, from imageIndex
        // 4 and nameOffset 8 it moves to 5 and 10 and seeks to timestamps[5] = 18000.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    // Once the position reaches timestamps[99] = 159030 ms, the press only logs
                    // and the indexes stay put.
                    if (currentPosition < timestamps[99]) {
                        imageIndex++;
                        nameOffset=nameOffset+2;
                        // Clearing finished lets the newly posted runnable keep polling, even
                        // after a reset or completion set it.
                        finished = false;
                        // Seeking does not start a paused player. The poller still redraws,
                        // because the new position lies before the following start time.
                        mediaPlayer.seekTo(timestamps[imageIndex]);
                        progressTask = new ProgressRunnable(); // Restart progress monitoring
                        handler.postDelayed(progressTask, 0); // Start checking progress
                        LogUtil.log(new StringBuilder("vvvvvvvvvvop01-="), nameOffset, System.out);
                    }
                    LogUtil.log(new StringBuilder("vvvvvvvvvvop02-="), nameOffset, System.out);

                } else {
                    // With no player yet, one is created here in the prepared state but not
                    // started, and the completion listener is attached so onCompletion still runs.
                    mediaPlayer = MediaPlayer.create(activity, R.raw.allahnamestesting);
                    mediaPlayer.setOnCompletionListener(NamesPlayerFragment.this::onCompletion);
                    // A freshly created player reports position 0, which is below the cutoff, so
                    // this branch always advances from the current imageIndex.
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if (currentPosition < timestamps[99]) {
                        imageIndex++;
                        nameOffset=nameOffset+2;
                        finished = false;
                        mediaPlayer.seekTo(timestamps[imageIndex]);
                        progressTask = new ProgressRunnable(); // Restart progress monitoring
                        handler.postDelayed(progressTask, 0); // Start checking progress
                        LogUtil.log(new StringBuilder("vvvvvvvvvvop03-="), nameOffset, System.out);

                    }
                    System.out.println("vvvvvvvvvvop04-=" + mediaPlayer.getCurrentPosition());

                }
                LogUtil.log(new StringBuilder("vvvvvvvvvvop05-="), nameOffset, System.out);


            }
        });


        // Steps back one name when the player is past its very start and imageIndex is above 0,
        // lowering nameOffset by two and seeking to the earlier start time. It posts no new
        // ProgressRunnable, so the text changes only if a poller is already running.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if (currentPosition > timestamps[0]) {
                        if (imageIndex > 0) {
                            imageIndex--;
                            // The guard keeps nameOffset from going below 0.
                            if (nameOffset>=2){
                                nameOffset=nameOffset-2;
                            }
                            if (imageIndex > -1)
                                mediaPlayer.seekTo(timestamps[imageIndex]);

                        }
                    }
                } else {
                    // A freshly created player reports position 0, which is not greater than
                    // timestamps[0] = 0. So this branch only creates the player and attaches the
                    // listener, and the indexes stay unchanged.
                    mediaPlayer = MediaPlayer.create(activity, R.raw.allahnamestesting);
                    mediaPlayer.setOnCompletionListener(NamesPlayerFragment.this);
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if (currentPosition > timestamps[0]) {
                        if (imageIndex > 0) {
                            imageIndex--;
                            if (imageIndex == -1) {
                                imageIndex = 0;
                            }
                            if (nameOffset>=2){
                                nameOffset=nameOffset-2;
                            }
                            if (imageIndex > -1)
                                mediaPlayer.seekTo(timestamps[imageIndex]);

                        }
                    }
                }
                LogUtil.log(new StringBuilder("imglistindexxxxxxxxxx").append(imageIndex).append("alllistindex"), nameOffset, System.out);
            }
        });


        return view;
    }

    /**
     * Play and pause toggle for the shared player, driven by the paused flag.
     */
    public final class PlayClickListener implements View.OnClickListener {
        public final Runnable clickTarget;

        public PlayClickListener(Runnable clickTarget) {
            this.clickTarget = clickTarget;
        }

        @Override
        public void onClick(View v) {
            // Every click, whether it starts or pauses, replaces progressTask and posts it to run
            // at once.
            progressTask = new ProgressRunnable(); // Restart progress monitoring
            handler.postDelayed(progressTask, 0); // Start checking
            if (paused) {
                // Initialize mediaPlayer if necessary
                if (mediaPlayer == null) {
                    // The first play after construction, reset or completion builds the player
                    // here and attaches this fragment as the completion listener.
                    mediaPlayer = MediaPlayer.create(activity, R.raw.allahnamestesting);
                    mediaPlayer.setOnCompletionListener(NamesPlayerFragment.this);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 20000);
                    }

                    // performClick runs this onClick again right away. With paused still true and
                    // a player now present, that nested call starts playback and sets paused to
                    // false before this call continues.
                    playButton.performClick();
                    // Clearing finished lets the runnable posted just below keep reposting itself.
                    finished = false;
                    progressTask = new ProgressRunnable(); // Restart progress monitoring
                    handler.postDelayed(progressTask, 0); // Start checking
                    paused = false;
                    playButton.setImageResource(R.drawable.pause);
                }
                // Start or resume playback
                mediaPlayer.start();

                playButton.setImageResource(R.drawable.pause);
                paused = false;
            }
             else {
                // Pause playback
                playButton.setImageResource(R.drawable.play);
                // The play icon shows either way, but paused only becomes true when the player was
                // really playing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    paused = true;
                }
            }
        }
    }

    /**
     * Polling loop that keeps the screen in step with the audio. Each run reads the player
     * position, shows the final name once it reaches timestamps[99], otherwise hands the position
     * to updateFrame, and then posts itself again. It stops when finished is true or when the
     * position is past the reported duration.
     */
    public final class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            LogUtil.log(new StringBuilder("vvvvvvvvvvop013-="), nameOffset, System.out);

            // Reset, completion and onDestroy set finished, and then this run returns without
            // reposting.
            if (!finished) {
                if (mediaPlayer == null) {
                    // If a run finds no player, it creates one without starting it and marks the
                    // state as paused to match.
                    mediaPlayer = MediaPlayer.create(activity, R.raw.allahnamestesting);
                    paused = true;
                    // Reposting happens only while the position is within the reported duration;
                    // otherwise the run logs nothing and ends the loop.
                    if (mediaPlayer.getDuration() >= mediaPlayer.getCurrentPosition()) {
                        StringBuilder message;
                        // At or past 159030 ms, the loop shows the image returned by
                        // LogUtil.getFromEnd(items, 1) and the last name pair.
                        if (mediaPlayer.getCurrentPosition()>=(timestamps[99])) {
                            lastPosition = mediaPlayer.getCurrentPosition();

                            String name1=LogUtil.getFromEnd(items, 1).imagePath;
                            final String prefix = "file:///android_asset/";
                            RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(prefix+name1);
                            requestBuilder.into(new ImageTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource) {
                                    backgroundImage.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                            // namesText[196] and namesText[197] are the 99th name and its meaning,
                            // the last pair in the array.
                            titleText.setText(namesText[196]);
                            subtitleText.setText(namesText[197]);

                            message = new StringBuilder("vvvvvvvvvvop08-=");
                        }
                        else {
                            lastPosition = mediaPlayer.getCurrentPosition();
                            // Before the final cutoff, updateFrame decides whether imageIndex
                            // moves on and redraws the current name.
                            updateFrame(lastPosition);
                            message = new StringBuilder("vvvvvvvvvvop09-=");
                        }
                        LogUtil.log(message, nameOffset, System.out);

                        // A zero delay reposts this runnable to run again as soon as the handler's
                        // queue reaches it, so the position is checked again and again.
                        handler.postDelayed(this, 0);


                        return;
                    }
                }

                else {
                    // Same flow as above for a player that already exists: record the position,
                    // show the final name past the cutoff, otherwise update the frame, then
                    // repost.
                    if (mediaPlayer.getDuration() >= mediaPlayer.getCurrentPosition()) {
                        lastPosition = mediaPlayer.getCurrentPosition();
                        if (mediaPlayer.getCurrentPosition()>=(timestamps[99])) {
                            String name1=LogUtil.getFromEnd(items, 1).imagePath;
                            final String prefix = "file:///android_asset/";
                            RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(prefix+name1);
                            requestBuilder.into(new ImageTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource) {
                                    backgroundImage.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                            // This shows the same final pair as the branch above.
                            titleText.setText(namesText[196]);
                            subtitleText.setText(namesText[197]);
                        } else {
                            updateFrame(lastPosition);
                            LogUtil.log(new StringBuilder("vvvvvvvvvvop012-="), nameOffset, System.out);
                        }
                        // Posting again keeps the loop going; the return that follows skips the
                        // log for a position past the duration.
                        handler.postDelayed(this, 0);
                        LogUtil.log(new StringBuilder("vvvvvvvvvvop011-="), nameOffset, System.out);
                        return;
                    } LogUtil.log(new StringBuilder("vvvvvvvvvvop010-="), nameOffset, System.out);


                }
            }
        }


        /**
         * Moves the display along by comparing progress with the next start time. If progress is
         * still before timestamps[imageIndex + 1], it redraws the current image, counter and name
         * pair. Otherwise it raises imageIndex and nameOffset by one step and leaves the redraw to
         * the next poll. For example, at progress 25500 with imageIndex 9, timestamps[10] = 25020
         * has passed, so imageIndex becomes 10. On the next poll 25500 is below timestamps[11] =
         * 28000, so the counter shows (11/99) and the title shows namesText[20].
         */
        public void updateFrame(int progress) {
            LogUtil.log(new StringBuilder("vvvvvvvvvvop07-="), nameOffset, System.out);

            // At imageIndex 99 there is no later start time to compare against, so the method does
            // nothing.
            if (imageIndex < 99) {
                int nextTimestamp = timestamps[imageIndex + 1];
                if (progress < nextTimestamp) {
                    // Progress is within current frame range
                    if (items.size() > 0) {
                        String name1=items.get(imageIndex).imagePath;
                        final String prefix = "file:///android_asset/";
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(prefix+name1);
                        requestBuilder.into(new ImageTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource) {
                                backgroundImage.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });

                        // The counter is one-based; imageIndex 0 shows (1/99).
                        counterText.setText("(" + (imageIndex + 1) + "/" + 99 + ")");
                        // This bound keeps both nameOffset and nameOffset + 1 inside the 198-entry
                        // array.
                        if (nameOffset<198) {
                            titleText.setText(namesText[nameOffset]);
                            subtitleText.setText(namesText[nameOffset + 1]);
                        }
                        LogUtil.log(new StringBuilder("vvvvvvvvvvop06-="), nameOffset, System.out);

                    }
                    return;
                }
                // Move on to the next name
                imageIndex = imageIndex + 1;
                // Only one step happens per call. After a seek far ahead, the display catches up
                // by one name on each poll until the position is before the next start time again.
                nameOffset=nameOffset+2;
            }
        }

    }

    @Override
    public void onDestroy() {
        // Setting finished first stops any posted ProgressRunnable from reposting once it next
        // runs.
        finished = true;
        // Create a player if none exists so it can be released
        if (mediaPlayer == null) {
            // When no player exists, one is created here so the release below always has a player
            // to act on.
            mediaPlayer = MediaPlayer.create(activity, R.raw.allahnamestesting);
        }
        // Pause and then stop run only while audio is playing; release always runs.
        if (mediaPlayer.isPlaying()) {
            System.out.println("SUCCESSFull");
            // Pause playback
            mediaPlayer.pause();

            // Stop playback
            mediaPlayer.stop();
        }
        mediaPlayer.release();

        System.out.println("SUCCESS");
        // The base fragment's teardown runs after the player is released.
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // The base class handles the pause first; the player is then paused only when the
        // run-in-background preference was off at the last resume.
        super.onPause();
        Log.e("Pause", "Pause");
        if (!runInBackground){
            if (!paused) {
                playButton.setImageResource(R.drawable.play);
                // paused is set only when playback actually halts, so onResume can tell whether to
                // restart.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    paused = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored run-in-background setting each time the fragment returns, so a change
        // made elsewhere applies here.
        runInBackground = prefs.getBoolean(activity, "RunnINBack");
        if (!runInBackground){
            // Restarts playback that onPause interrupted. When nothing was playing, the first
            // item's image is shown instead.
            if (!paused && mediaPlayer != null) {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.pause);
                paused = false;
            } else {
                String name1 = items.get(0).imagePath;
                final String prefix = "file:///android_asset/";
                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(prefix+name1);
                requestBuilder.into(new ImageTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource) {
                        backgroundImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

            }
        }
        // With no player and a paused state, the first item's image is also shown when the
        // run-in-background preference is on. This assumes items holds at least one entry.
        if (paused && mediaPlayer == null) {
            String name1 = items.get(0).imagePath;
            final String prefix = "file:///android_asset/";
            RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(prefix+name1);
            requestBuilder.into(new ImageTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource) {
                    backgroundImage.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });

        }

    }

}
