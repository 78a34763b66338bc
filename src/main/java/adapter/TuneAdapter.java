/*
 * Binds each tune row from its Tune fields, and wires the row's controls either to the media
 * player or to the permission-gated listener calls. There is no constructor, so inflater, tunes,
 * context and listener must all be assigned before the RecyclerView creates or binds a row. The
 * playback state sits on the activity (mediaPlayer, lastView, lastGifView, lastTune) rather than
 * on a row, and togglePlay always calls stopPlaying first. As a result, at most one tune plays at
 * a time, and the icon and animation of the row that was playing can be reset even after that row
 * has scrolled away.
 */
package adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myqiblafinder.R;
import com.example.myqiblafinder.RingtoneActivity;

import java.util.ArrayList;

import helpers.PermissionCallback;
import helpers.PermissionRequest;
import model.Tune;

/**
 * Grid of tunes. A row's play control plays or stops its tune through the activity's player; its
 * ringtone, alarm, notification and contact controls select the row and run the matching
 * TuneClickListener method once the permission is held, or ask for it (request codes 2, 9, 4, 6).
 */
public class TuneAdapter extends RecyclerView.Adapter<TuneAdapter.ViewHolder> {
    /**
     * Adapter index of the tune now playing, or -1 when nothing plays; togglePlay sets it and
     * stopPlaying resets it.
     */
    public int currentPosition = -1;
    public LayoutInflater inflater;
    public ArrayList<Tune> tunes;
    public RingtoneActivity context;
    public TuneClickListener listener;

    /**
     * select calls these only once the matching permission is held, and it has already stored the
     * chosen row in context.selectedPosition for the implementation to read.
     */
    public interface TuneClickListener {
        void setRingtone();

        void setAlarm();

        void setNotification();

        void pickContact();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_tune, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Tune tune = tunes.get(position);
        holder.titleText.setText(tune.title);
        holder.durationText.setText(tune.durationText);
        // INVISIBLE rather than GONE, so the row keeps the icon's space and the layout does not
        // shift between marked and unmarked tunes.
        holder.markedIcon.setVisibility(tune.marked ? View.VISIBLE : View.INVISIBLE);
        // The icon is taken from tune.playing on every bind, so a recycled holder shows its new
        // tune's state and not that of the row it held before.
        holder.playButton.setImageResource(tune.playing ? R.drawable.pause : R.drawable.play_icon);
        // The position is read when the click happens, not captured at bind time, so it still
        // matches the tune if rows have moved since binding.
        holder.playButton.setOnClickListener(v -> togglePlay(holder, holder.getAdapterPosition()));
        // The request code picks which listener method select runs, and it is the code handed to
        // PermissionCallback when permission has to be asked for.
        holder.ringtoneButton.setOnClickListener(v -> select(holder, context.storagePermissions, 2));
        holder.alarmButton.setOnClickListener(v -> select(holder, context.storagePermissions, 9));
        holder.notificationButton.setOnClickListener(v -> select(holder, context.storagePermissions, 4));
        holder.contactButton.setOnClickListener(v -> select(holder, context.contactPermissions, 6));
    }

    /**
     * The row is stored before the permission check, so it is known both when the listener runs
     * now and when the permission request comes back later; if permission is missing, no listener
     * method runs here. Example: alarm button with storage held gives code 9, which calls
     * setAlarm.
     */
    public final void select(ViewHolder holder, PermissionRequest permissions, int requestCode) {
        context.selectedPosition = holder.getAdapterPosition();
        if (!permissions.status.isGranted()) {
            permissions.request(new PermissionCallback(requestCode));
        } else if (requestCode == 2) {
            listener.setRingtone();
        } else if (requestCode == 9) {
            listener.setAlarm();
        } else if (requestCode == 4) {
            listener.setNotification();
        } else {
            listener.pickContact();
        }
    }

    /** Stops whatever plays; starts this row's tune unless it was the one playing. */
    public final void togglePlay(ViewHolder holder, int position) {
        Tune tune = tunes.get(position);
        // Read before stopPlaying, because stopPlaying sets lastTune.playing to false, and
        // lastTune is this same tune when this row was the one playing.
        boolean wasPlaying = tune.playing;
        stopPlaying();
        if (wasPlaying) {
            return;
        }
        // MediaPlayer.create returns null when the resource cannot be prepared; stopPlaying has
        // already run by then, so the row is simply left stopped.
        context.mediaPlayer = MediaPlayer.create(context, tune.resId);
        if (context.mediaPlayer == null) {
            return;
        }
        // When the tune finishes on its own, the same cleanup as a manual stop releases the player
        // and restores the play icon.
        context.mediaPlayer.setOnCompletionListener(mp -> stopPlaying());
        context.mediaPlayer.start();
        tune.playing = true;
        currentPosition = position;
        holder.playButton.setImageResource(R.drawable.pause);
        ((AnimationDrawable) holder.gifView.getBackground()).start();
        // These references let stopPlaying reset this row later without a holder, for example when
        // another row's play button is tapped.
        context.lastView = holder.playButton;
        context.lastGifView = holder.gifView;
        context.lastTune = tune;
    }

    /**
     * Releases and nulls the player so a second call skips that step, then resets whichever tune,
     * icon and animation were recorded last. Each step checks for null, so this is also a no-op
     * before anything has played.
     */
    public final void stopPlaying() {
        if (context.mediaPlayer != null) {
            context.mediaPlayer.release();
            context.mediaPlayer = null;
        }
        if (context.lastTune != null) {
            context.lastTune.playing = false;
        }
        if (context.lastView != null) {
            context.lastView.setImageResource(R.drawable.play_icon);
        }
        if (context.lastGifView != null) {
            ((AnimationDrawable) context.lastGifView.getBackground()).stop();
        }
        currentPosition = -1;
    }

    @Override
    public int getItemCount() {
        return tunes.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView playButton;
        public final ImageView gifView;
        public final ImageView markedIcon;
        public final TextView titleText;
        public final TextView durationText;
        public final View ringtoneButton;
        public final View alarmButton;
        public final View notificationButton;
        public final View contactButton;

        public ViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.playButton);
            gifView = itemView.findViewById(R.id.gifView);
            markedIcon = itemView.findViewById(R.id.markedIcon);
            titleText = itemView.findViewById(R.id.tuneTitle);
            durationText = itemView.findViewById(R.id.tuneDuration);
            ringtoneButton = itemView.findViewById(R.id.ringtoneButton);
            alarmButton = itemView.findViewById(R.id.alarmButton);
            notificationButton = itemView.findViewById(R.id.notificationButton);
            contactButton = itemView.findViewById(R.id.contactButton);
        }
    }
}
