/*
 * Runs when a prayer time arrives: it posts a foreground notification naming the event and, in
 * alarm mode 1, plays a short bell on the alarm stream. onStartCommand reads the event index and
 * mode from the intent and builds the notification through buildNotification. The notification's
 * Dismiss action starts the service again with a stop action, which ends it. stopAlarm tears down
 * the sound and is reached from playback completion, any volume change, audio focus loss and
 * onDestroy. The static instance set in onCreate is the Context that the sound and notification
 * code use, so onCreate must run first.
 */
package com.example.myqiblafinder.ServiceHelper;

import preferences.PrefsHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.myqiblafinder.MainActivity;
import com.example.myqiblafinder.R;

import java.util.ArrayList;

public class NamazAlarmRingASService extends Service implements MediaPlayer.OnCompletionListener {
    public static NamazAlarmRingASService instance;
    public NotificationManager notificationManager;
    /**
     * Set true after every start command, including stop requests, and false in onDestroy.
     */
    public static boolean isRunning = false;
    /**
     * Index into prayerNames of the event that just began, or -1 if the intent had none.
     */
    public int nextPosition;
    public Notification.Builder notificationBuilder;
    public PrefsHelper alarmHelper;
    /**
     * 1 plays the bell; any other value posts the notification silently.
     */
    public int alarmMode = 0;
    public MediaPlayer mediaPlayer = null;
    /**
     * Alarm-stream volume before playback; -1 until the first sound, and 0 tells volumeReceiver
     * that the service raised a muted stream.
     */
    public int savedVolume = -1;
    public AudioManager audioManager;
    public TelephonyManager telephonyManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        instance = this;
        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        audioManager = (AudioManager) instance.getSystemService(AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        // Any volume change, including pressing volume keys, stops the alarm, but for the
        // service's own raise of a muted alarm stream; unregistered in onDestroy.
        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        stopAlarm();
        isRunning = false;
        if (volumeReceiver != null)
            unregisterReceiver(volumeReceiver);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stop action comes from the Dismiss button; stopSelfResult stops only if startId is
        // the latest start, and onDestroy then releases everything.
        if (intent != null && intent.getAction() != null)
            if ("actionStopNmazAlarm".equals(intent.getAction())) {
                stopSelfResult(startId);
                return START_STICKY;
            }
        if (alarmHelper == null)
            alarmHelper = new PrefsHelper();
        try {
            nextPosition = intent.getIntExtra("nextNmazPosition", -1);
            alarmMode = intent.getIntExtra("alarmMode", -1);

            // Caught on its own so a notification failure does not prevent the sound.
            try {
                // Fixed id 2000, so each new start replaces the same notification.
                startForeground(2000, buildNotification(instance).build());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Exceptions from startAlarmSound land in the outer catch.
            if (alarmMode == 1)
                startAlarmSound();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isRunning = true;
        return START_STICKY;
    }

    /**
     * Tapping opens MainActivity with fromNotificationClick; both PendingIntents are immutable and
     * use request code 0.
     */
    public final Notification.Builder buildNotification(NamazAlarmRingASService service) {
        Intent notificationIntent = new Intent(service, MainActivity.class)
                .putExtra("fromNotificationClick", true);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(service, 0, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE);
        Intent stopIntent = new Intent(service, this.getClass());
        // PendingIntents are attached to actions
        stopIntent.setAction("actionStopNmazAlarm");

        PendingIntent stopPendingIntent = PendingIntent.getService(
                service,
                0,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        // Build the notification
        Notification.Action action;
        String name = service.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id and name are both the app name; one channel is shared by every alarm.
            // High importance, as PRIORITY_MAX below; the channel has no sound of its own, since
            // alarm mode 1 plays the beep.
            NotificationChannel notificationChannel = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.setDescription(name);
            notificationChannel.enableLights(false);
            action = new Notification.Action.Builder(Icon.createWithResource(service, R.drawable.mosque_2), "Dismiss", stopPendingIntent).build();
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new Notification.Builder(service, name);
        } else {
            action = new Notification.Action.Builder(R.drawable.mosque_2, "Dismiss", stopPendingIntent).build();
            notificationBuilder = new Notification.Builder(service);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            notificationBuilder.setShowWhen(true);

        // Maps -1 to Fajr and 4 (Sunset) to 5 (Maghrib), so nextPosition 4 shows "Maghrib time
        // started".
        int nextPos = nextPosition == -1 ? 0 : nextPosition == 4 ? 5 : nextPosition;
        // A fresh MyPrayerASTimings is built only for its name list; its constructor also reads
        // shared preferences.
        ArrayList<String> temp = new MyPrayerASTimings(service).prayerNames;
        notificationBuilder.setContentTitle(service.getString(R.string.app_name));
        notificationBuilder.setContentText(temp.get(nextPos) + " time started");

        // Position 1 is Sunrise, which marks the end of Fajr rather than a new prayer.
        if (nextPosition == 1) {
            notificationBuilder.setContentText(temp.get(0) + " time ended");
        }

        notificationBuilder.setSmallIcon(R.drawable.mosque_2);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mosque_2));
        notificationBuilder.addAction(action);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder;
    }

    /**
     * Plays the bundled bell once on the alarm stream; throws if the resource or player setup
     * fails, and onStartCommand catches it.
     */
    public final void startAlarmSound() throws Exception {
        AssetFileDescriptor afd = instance.getResources().openRawResourceFd(R.raw.beep_bell_002);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alert == null) {
            // alert is null, using backup
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alert == null) {
                // alert backup is null, using 2nd backup
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        afd.close();
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

        // A muted alarm stream is raised to half its maximum, rounded up: a maximum of 7 gives
        // ceil(3.5) = 4.
        if (savedVolume == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                    (int) Math.ceil(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * (50f / 100)), 0);
        }
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mediaPlayer.prepare();
        mediaPlayer.setOnCompletionListener(this);
        // Focus is requested before start so that a focus loss from another app reaches
        // audioFocusListener.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_ALARM,
                AudioManager.AUDIOFOCUS_GAIN);

        mediaPlayer.start();
    }

    /**
     * Looping is off, so the end of the clip ends the alarm.
     */
    public void onCompletion(MediaPlayer mp_) {
        stopAlarm();
    }

    public final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Raising a muted alarm stream in startAlarmSound is this service's own change.
            if (savedVolume == 0 && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_ALARM
                    && intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1) == 0)
                return;
            stopAlarm();
        }
    };

    /**
     * Can run more than once: after the first call the player is null, so later calls only abandon
     * focus and clear the phone listener. Only the sound stops; the notification stays until
     * Dismiss or onDestroy.
     */
    public final void stopAlarm() {
        // Stop and release the MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // Restore the original volume level after the alarm has been dismissed
            if (savedVolume != -1)
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
        }

        // Abandon the audio focus after playback is finished
        audioManager.abandonAudioFocus(audioFocusListener);

        // Clears any call-state subscription held by phoneStateListener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Stop the alarm when another app requests audio focus
                stopAlarm();
            }
        }
    };

    /**
     * Treats an incoming ring as a focus loss so that it reaches stopAlarm.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Stop the alarm when a call is received
                audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            }
        }
    };

}
