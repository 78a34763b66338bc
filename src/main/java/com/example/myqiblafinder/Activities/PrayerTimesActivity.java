/*
 * Shows the day's prayer times for a stored location, a live countdown to the next one, the
 * current date and time, and a Hijri date, and schedules one exact alarm for the next prayer.
 * onCreate binds the views and restores switch states and coordinates from prefsHelper. onResume
 * and a minute-tick receiver both call updatePrayerTimes, which fills the rows and then hands off
 * to updateNextPrayerCountdown. That method finds the next time, restarts a single CountDownTimer,
 * refreshes the clock and Hijri date through updateClockAndDate, and passes the remaining time to
 * scheduleAlarm, which skips near-duplicate alarms using the last scheduled time saved in
 * preferences. Location permission results start shared location updates kept in MainActivity
 * statics, and LocationNameTask reverse-geocodes coordinates into the location dialog.
 */
package com.example.myqiblafinder.Activities;

import base.BaseActivity;

import ads.AdManager;
import helpers.PermissionCallback;
import helpers.PermissionRequest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import app.ellalio.ActionClickListener;
import app.ellalio.DispatchClickListener;
import app.ellalio.LocationClickListener;
import app.ellalio.LocationDialogClickListener;
import listeners.LocationSettingsListener;

import com.example.myqiblafinder.MainActivity;
import com.example.myqiblafinder.R;
import com.example.myqiblafinder.ServiceHelper.MyPrayerASTimerTrigger;
import com.example.myqiblafinder.ServiceHelper.MyPrayerASTimings;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.IslamicChronology;

public class PrayerTimesActivity extends BaseActivity implements View.OnClickListener {
    public ImageView settingsImage;
    public TextView nextPrayerLabel;
    public TextView currentTimeText;
    public TextView hijriDateText;
    public RelativeLayout locationLayout;
    public TextView locationNameText;
    public TextView countdownText;
    public TextView fajrTimeText;
    public TextView dhuhrTimeText;
    public TextView asrTimeText;
    public TextView maghribTimeText;
    public TextView ishaTimeText;
    public SwitchCompat fajrAlarmSwitch;
    public SwitchCompat dhuhrAlarmSwitch;
    public SwitchCompat asrAlarmSwitch;
    public SwitchCompat maghribAlarmSwitch;
    public SwitchCompat ishaAlarmSwitch;
    public Button locationButton;
    public ConstraintLayout fajrRowLayout;
    public ConstraintLayout dhuhrRowLayout;
    public ConstraintLayout asrRowLayout;
    public ConstraintLayout maghribRowLayout;
    public ConstraintLayout ishaRowLayout;
    /**
     * Coordinates read from preferences in onCreate; updatePrayerTimes treats a value of exactly 0
     * in either one as no location.
     */
    public double latitude;
    public double longitude;
    /**
     * Seven time strings from MyPrayerASTimings, indexed 0 to 6. The rows show indexes 0, 2, 3, 5
     * and 6, and updateNextPrayerCountdown does nothing unless the size is exactly 7.
     */
    public ArrayList<String> prayerTimes;
    /**
     * Only one timer is kept; each countdown update cancels the previous one before starting a new
     * one, so two timers never write to countdownText at once.
     */
    public CountDownTimer countDownTimer;
    /**
     * Written by LocationNameTask on its background thread with the coordinates it geocoded.
     */
    public double geocodedLatitude;
    public double geocodedLongitude;
    /**
     * Locale.US keeps the digits ASCII, so strings made here parse back with the same format and
     * with LocalTime.parse. Every Date parsed with it falls on the same epoch day, so differences
     * between them are plain time-of-day gaps.
     */
    public final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * Day and month names follow the device locale; the newlines stack weekday, date and time
     * inside currentTimeText.
     */
    public final SimpleDateFormat dateTimeFormat12 = new SimpleDateFormat("EEEE\ndd MMMM, yyyy\nhh:mm aa", Locale.getDefault());
    public final SimpleDateFormat dateTimeFormat24 = new SimpleDateFormat("EEEE\ndd MMMM, yyyy\nHH:mm", Locale.getDefault());
    /**
     * Output format for prayer rows when the "timeFormat" preference is 0, e.g. 17:45:00 becomes
     * 05:45:00 PM.
     */
    public final SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
    public final SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * When true, updateClockAndDate derives the Hijri date from the previous calendar day.
     * updateNextPrayerCountdown sets it false once the next index is 6 or no time remains today,
     * so after the index-5 time passes the Hijri date is taken from today.
     */
    public boolean useYesterdayTimes = true;
    public AlarmManager alarmManager;
    /**
     * Rebuilt each time an alarm is actually scheduled, holding the extras of the latest alarm.
     */
    public Intent alarmIntent;
    public Dialog locationDialog;
    public TextView dialogAddressText;
    /**
     * Wraps the notification permission that onClick checks on Android 13 and later.
     */
    public PermissionRequest permissionHelper;

    /**
     * Writes the current date and time in the 12- or 24-hour form chosen by the "timeFormat"
     * preference (0 means 12-hour), then the Hijri date. Each half has its own try, so a failure
     * in one still lets the other update.
     */
    @SuppressLint("SetTextI18n")
    public final void updateClockAndDate() {
        Calendar calendar = Calendar.getInstance();
        try {
            if (prefsHelper.getInt(context, "timeFormat") == 0)
                currentTimeText.setText(dateTimeFormat12.format(calendar.getTime()));
            else
                currentTimeText.setText(dateTimeFormat24.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (useYesterdayTimes) {
                // Stepping the calendar back one day before conversion shows yesterday's Hijri
                // date; whether this happens depends on the flag set by the latest
                // updateNextPrayerCountdown run.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            // Calendar months run 0 to 11 while Joda months run 1 to 12, hence the +1; the
            // DateTime is built in the default time zone.
            DateTime today = new DateTime(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            // The same instant re-expressed in the Islamic calendar with the 16-based leap-year
            // pattern, so year, month and day change while the time of day does not.
            DateTime todayHijri = today.withChronology(IslamicChronology.getInstance(DateTimeZone.getDefault(), IslamicChronology.LEAP_YEAR_16_BASED));
            String year = Integer.toString(todayHijri.getYear());
            String month = Integer.toString(todayHijri.getMonthOfYear());
            String day = Integer.toString(todayHijri.getDayOfMonth());
            // The month number, 1 to 12, indexes hijriMonthNames directly, so that list needs an
            // entry at each of those positions.
            String monthName = hijriMonthNames.get(Integer.parseInt(month));
            hijriDateText.setText(day + " " + monthName + ", " + year);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules one exact wake-up alarm to MyPrayerASTimerTrigger at now plus timeUntilNextPrayer,
     * carrying the index and that absolute time as extras. The fixed request code with
     * FLAG_UPDATE_CURRENT makes each new alarm replace the pending one instead of adding another.
     */
    @SuppressLint({"UnspecifiedImmutableFlag", "ScheduleExactAlarm"})
    public final void scheduleAlarm(int nextPrayerIndex, long timeUntilNextPrayer) {
        // On Android 12 and later exact alarms need a user-granted permission; without it the
        // settings screen is opened and nothing is scheduled on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The local manager here is used only for the permission check; the alarm itself is
            // set on the field assigned in onCreate.
            if (alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent);
                AdManager.onExternalScreenOpened();
            } else {
                long currentTime = System.currentTimeMillis();
                long thisAlarmTime = currentTime + timeUntilNextPrayer;
                long previousAlarmTime = prefsHelper.getLastScheduledTime(context);
                // This method runs on every countdown refresh, about once a minute, and the same
                // prayer yields nearly the same target time each call, so near-equal targets are
                // skipped below.
                long timeDifferenceBetweenAlarms = previousAlarmTime - thisAlarmTime;
                long timeDifferenceToPrevious = previousAlarmTime - currentTime;
                // Skips when the saved alarm time lies within 10 s of now, or within 5 s of the
                // new target. Example: saved 1,000,000 and new target 1,003,000 give a difference
                // of -3,000, so nothing is rescheduled.
                if (((timeDifferenceToPrevious <= 10000 && timeDifferenceToPrevious >= -10000) || (timeDifferenceBetweenAlarms <= 5000 && timeDifferenceBetweenAlarms >= -5000))) {
                    return;
                }
                alarmIntent = new Intent(context, MyPrayerASTimerTrigger.class);
                alarmIntent.putExtra("nextNmazPosition", nextPrayerIndex);
                alarmIntent.putExtra("thisPrayerTime", thisAlarmTime);
                PendingIntent trigger = PendingIntent.getBroadcast(context, 1111, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // setExactAndAllowWhileIdle also fires during Doze on Android 6 and later; older
                // versions only have setExact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PrayerTimesActivity.this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, thisAlarmTime, trigger);
                } else {
                    PrayerTimesActivity.this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, thisAlarmTime, trigger);
                }
                // Saved only after an alarm is really set, so the skip test always compares
                // against the last alarm handed to the system.
                prefsHelper.setLastScheduledTime(context, thisAlarmTime);
            }
        } else {
            // Same duplicate check and scheduling as above, for versions before Android 12 where
            // no exact-alarm permission exists.
            long currentTime = System.currentTimeMillis();
            long thisAlarmTime = currentTime + timeUntilNextPrayer;
            long previousAlarmTime = prefsHelper.getLastScheduledTime(context);
            long timeDifferenceBetweenAlarms = previousAlarmTime - thisAlarmTime;
            long timeDifferenceToPrevious = previousAlarmTime - currentTime;
            if (((timeDifferenceToPrevious <= 10000 && timeDifferenceToPrevious >= -10000) || (timeDifferenceBetweenAlarms <= 5000 && timeDifferenceBetweenAlarms >= -5000))) {
                return;
            }
            alarmIntent = new Intent(context, MyPrayerASTimerTrigger.class);
            alarmIntent.putExtra("nextNmazPosition", nextPrayerIndex);
            alarmIntent.putExtra("thisPrayerTime", thisAlarmTime);
            PendingIntent trigger = PendingIntent.getBroadcast(context, 1111, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, thisAlarmTime, trigger);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, thisAlarmTime, trigger);
            }
            prefsHelper.setLastScheduledTime(context, thisAlarmTime);
        }
    }

    /**
     * Computes today's times for the stored coordinates and shows them, or hides the rows and
     * shows the location button when no location is set. In 12-hour mode each 24-hour string is
     * parsed and reformatted.
     */
    public final void updatePrayerTimes() {
        SimpleDateFormat inputTimeFormat = timeFormat24;
        SimpleDateFormat outputTimeFormat = timeFormat12;
        MyPrayerASTimings prayer = new MyPrayerASTimings(context);
        // The parsing below and LocalTime.parse in the countdown both expect HH:mm:ss strings from
        // this setting.
        prayer.timeFormat = 3;
        Calendar calendar = Calendar.getInstance();
        // The offset now, in milliseconds, with daylight saving; it is passed in hours, so +05:30
        // (19,800,000 ms) is 5.5.
        double timeZone = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
        if (latitude != 0 && longitude != 0) {
            // Indexes 1 and 4 of the result are computed but not shown in any row.
            prayerTimes = prayer.getPrayerTimes(calendar, latitude, longitude, timeZone / TimeUnit.HOURS.toMillis(1));
            nextPrayerLabel.setVisibility(View.VISIBLE);
            fajrRowLayout.setVisibility(View.VISIBLE);
            dhuhrRowLayout.setVisibility(View.VISIBLE);
            asrRowLayout.setVisibility(View.VISIBLE);
            maghribRowLayout.setVisibility(View.VISIBLE);
            ishaRowLayout.setVisibility(View.VISIBLE);
            locationButton.setVisibility(View.GONE);
            // Each row has its own try, so one unparsable string falls back to its raw text
            // without affecting the other rows.
            if (prefsHelper.getInt(context, "timeFormat") == 0) {
                try {
                    Date fajrTime = inputTimeFormat.parse(prayerTimes.get(0));
                    fajrTimeText.setText(outputTimeFormat.format(fajrTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    fajrTimeText.setText(prayerTimes.get(0));
                }
                try {
                    Date dhuhrTime = inputTimeFormat.parse(prayerTimes.get(2));
                    dhuhrTimeText.setText(outputTimeFormat.format(dhuhrTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dhuhrTimeText.setText(prayerTimes.get(2));
                }
                try {
                    Date asrTime = inputTimeFormat.parse(prayerTimes.get(3));
                    asrTimeText.setText(outputTimeFormat.format(asrTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    asrTimeText.setText(prayerTimes.get(3));
                }
                try {
                    Date maghribTime = inputTimeFormat.parse(prayerTimes.get(5));
                    maghribTimeText.setText(outputTimeFormat.format(maghribTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    maghribTimeText.setText(prayerTimes.get(5));
                }
                try{
                Date ishaTime = inputTimeFormat.parse(prayerTimes.get(6));
                ishaTimeText.setText(outputTimeFormat.format(ishaTime));
                }
                catch (ParseException e){
                    e.printStackTrace();
                    ishaTimeText.setText(prayerTimes.get(6));
                }
            } else {
                // In 24-hour mode the strings are shown exactly as returned.
                fajrTimeText.setText(prayerTimes.get(0));
                dhuhrTimeText.setText(prayerTimes.get(2));
                asrTimeText.setText(prayerTimes.get(3));
                maghribTimeText.setText(prayerTimes.get(5));
                ishaTimeText.setText(prayerTimes.get(6));
            }
            // The countdown also refreshes the clock and Hijri date, so this branch needs no
            // separate updateClockAndDate call.
            try {
                updateNextPrayerCountdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // INVISIBLE keeps the label's space in the layout while the rows collapse with GONE.
            nextPrayerLabel.setVisibility(View.INVISIBLE);
            fajrRowLayout.setVisibility(View.GONE);
            dhuhrRowLayout.setVisibility(View.GONE);
            asrRowLayout.setVisibility(View.GONE);
            maghribRowLayout.setVisibility(View.GONE);
            ishaRowLayout.setVisibility(View.GONE);
            locationButton.setVisibility(View.VISIBLE);
            // Without a location, the clock and date still update each minute through this call.
            try {
                updateClockAndDate();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Finds the first of the seven times later than now, labels it and starts a one-second
     * CountDownTimer until it; if none remain, it counts down to tomorrow's index-0 time. onFinish
     * calls this method again, so the chain continues prayer by prayer.
     */
    public final void updateNextPrayerCountdown() {
        Calendar now = Calendar.getInstance();
        String currentTime = clockFormat.format(now.getTime());
        try {
            Date currentDateTime, nextPrayerTime;
            // With a missing or partial list the method returns before touching the label, the
            // countdown or the alarm.
            if (prayerTimes == null || prayerTimes.size() != 7) {
                return;
            }
            int nextPrayerIndex = -1;
            for (int i = 0; i < 7; i++) {
                // Times compare as time of day only. LocalTime needs Android 8; below that the
                // condition is false for every i, nextPrayerIndex stays -1 and the tomorrow branch
                // runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && LocalTime.parse(prayerTimes.get(i)).isAfter(LocalTime.parse(currentTime))) {
                    nextPrayerIndex = i;
                    // The label is the name one position before the found index, with index 0
                    // wrapping to name 6; for example index 3 shows prayerNames.get(2).
                    switch (nextPrayerIndex) {
                        case 0:
                            nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(6));
                            break;
                        case 1:
                            nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(0));
                            break;
                        case 2:
                            nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(1));
                            break;
                        case 3:
                            nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(2));
                            break;
                        case 4:
                            nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(3));
                            break;
                        case 5:
                            nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(4));
                            break;
                        case 6:
                            nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(5));
                            break;
                    }
                    break;
                }
            }
            // Checked after the label is set, so the label still updates when the countdown view
            // is absent.
            if (countdownText == null) {
                return;
            }
            // Parsing the formatted string puts now on the same epoch day as the parsed prayer
            // times, so subtracting them gives the gap within one day.
            currentDateTime = clockFormat.parse(currentTime);
            // After the last time today, tomorrow's times are computed and index 0 is used, with
            // 86,400,000 ms (one day) added so it lies after now. Example: now 22:30:00 and
            // tomorrow's first time 04:50:00 gives 28:50:00 minus 22:30:00, which is 6 h 20 min or
            // 22,800,000 ms.
            if (nextPrayerIndex == -1) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // The offset is taken on tomorrow's date, so a daylight-saving change overnight is
                // reflected in tomorrow's times.
                double timeZone = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
                MyPrayerASTimings prayer = new MyPrayerASTimings(context);
                prayer.timeFormat = 3;
                nextPrayerTime = clockFormat.parse(prayer.getPrayerTimes(calendar, latitude, longitude, timeZone / TimeUnit.HOURS.toMillis(1)).get(0));
                Objects.requireNonNull(nextPrayerTime);
                long nextPrayerTimeMillis = nextPrayerTime.getTime() + 86400000;
                nextPrayerTime = new Date(nextPrayerTimeMillis);
                // Tomorrow's first time gets name 6, matching the index-0 case above.
                nextPrayerLabel.setText(new MyPrayerASTimings(context).prayerNames.get(6));
            } else {
                nextPrayerTime = clockFormat.parse(prayerTimes.get(nextPrayerIndex));
            }
            // Updated before updateClockAndDate runs, so the Hijri date shown on this refresh
            // already uses the new value.
            useYesterdayTimes = (nextPrayerIndex != -1 && nextPrayerIndex != 6);
            updateClockAndDate();
            long timeUntilNextPrayer = nextPrayerTime.getTime() - currentDateTime.getTime();
            // The countdown line is hidden while index 2 or 5 is next.
            if ((nextPrayerIndex == 2 || nextPrayerIndex == 5)) {
                countdownText.setVisibility(View.GONE);
            } else {
                countdownText.setVisibility(View.VISIBLE);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(timeUntilNextPrayer, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // Hours are not wrapped, while minutes and seconds are taken modulo 60;
                    // 3,725,000 ms shows 01:02:05.
                    String time = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    countdownText.setText("Time Left: " + time);
                }

                @Override
                public void onFinish() {
                    // Re-entering the method recomputes the next prayer from the current clock and
                    // starts a fresh timer and alarm check.
                    updateNextPrayerCountdown();
                }
            }.start();
            // Called on every refresh; the duplicate check in scheduleAlarm keeps the same prayer
            // from being rescheduled each minute. Any exception earlier in this try is caught and
            // logged, so no alarm is set in that case.
            scheduleAlarm(nextPrayerIndex, timeUntilNextPrayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each alarm switch as 1 or 0 under the same keys that onCreate reads back. On Android
     * 13 and later, if notification permission is not held, the permission is requested and the
     * save is skipped, so the stored value stays as it was.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!permissionHelper.status.isGranted()) {
                permissionHelper.request(new PermissionCallback(14));
                return;
            }
        }
        if (id == R.id.fajarSwitch) {
            prefsHelper.saveInt(context, fajrAlarmSwitch.isChecked() ? 1 : 0, "fajarAlarmMode");
        } else if (id == R.id.dhuhrSwitch) {
            prefsHelper.saveInt(context, dhuhrAlarmSwitch.isChecked() ? 1 : 0, "dhuhrAlarmMode");
        } else if (id == R.id.asrSwitch) {
            prefsHelper.saveInt(context, asrAlarmSwitch.isChecked() ? 1 : 0, "asrAlarmMode");
        } else if (id == R.id.maghribSwitch) {
            prefsHelper.saveInt(context, maghribAlarmSwitch.isChecked() ? 1 : 0, "maghribAlarmMode");
        } else if (id == R.id.ishaSwitch) {
            prefsHelper.saveInt(context, ishaAlarmSwitch.isChecked() ? 1 : 0, "ishaAlarmMode");
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AdManager.onBackPressed(this);
    }

    /**
     * Binds views and listeners, restores state from preferences and registers the minute-tick
     * receiver; times are computed in onResume, which runs after this.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_times);
        // Created here so onClick can read its status on Android 13 and later.
        permissionHelper = new PermissionRequest(this, new String[]{Manifest.permission.POST_NOTIFICATIONS});
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Kept in a field because scheduleAlarm sets every alarm on it.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Clips each card's children to the card's outline so the content follows the background
        // shape.
        findViewById(R.id.fajrBackLayout).setClipToOutline(true);
        findViewById(R.id.dhuhrBackLayout).setClipToOutline(true);
        findViewById(R.id.nextPrayerBackLayout).setClipToOutline(true);
        findViewById(R.id.asrBackLayout).setClipToOutline(true);
        findViewById(R.id.timeBackLayout).setClipToOutline(true);
        findViewById(R.id.imgBackImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        settingsImage = findViewById(R.id.settingsImage);
        nextPrayerLabel = findViewById(R.id.nextPrayerLabelTxt);
        currentTimeText = findViewById(R.id.currentTimeTxt);
        hijriDateText = findViewById(R.id.HijriDateTxt);
        locationLayout = findViewById(R.id.locationLayout);
        locationNameText = findViewById(R.id.locationNameTxt);
        countdownText = findViewById(R.id.countdowntxt);
        fajrTimeText = findViewById(R.id.fajrTimeTxt);
        dhuhrTimeText = findViewById(R.id.dhuhrTimeTxt);
        asrTimeText = findViewById(R.id.asrTimeTxt);
        maghribTimeText = findViewById(R.id.maghribTimeTxt);
        ishaTimeText = findViewById(R.id.ishaTimeTxt);
        fajrAlarmSwitch = findViewById(R.id.fajarSwitch);
        dhuhrAlarmSwitch = findViewById(R.id.dhuhrSwitch);
        asrAlarmSwitch = findViewById(R.id.asrSwitch);
        maghribAlarmSwitch = findViewById(R.id.maghribSwitch);
        ishaAlarmSwitch = findViewById(R.id.ishaSwitch);
        locationButton = findViewById(R.id.locationBtn);
        fajrRowLayout = findViewById(R.id.fajrRowLayout);
        dhuhrRowLayout = findViewById(R.id.dhuhrRowLayout);
        asrRowLayout = findViewById(R.id.asrRowLayout);
        maghribRowLayout = findViewById(R.id.maghribRowLayout);
        ishaRowLayout = findViewById(R.id.ishaRowLayout);
        fajrAlarmSwitch.setOnClickListener(this);
        dhuhrAlarmSwitch.setOnClickListener(this);
        asrAlarmSwitch.setOnClickListener(this);
        maghribAlarmSwitch.setOnClickListener(this);
        ishaAlarmSwitch.setOnClickListener(this);
        // Only a stored value of exactly 1 turns a switch on.
        fajrAlarmSwitch.setChecked(prefsHelper.getInt(context, "fajarAlarmMode") == 1);
        dhuhrAlarmSwitch.setChecked(prefsHelper.getInt(context, "dhuhrAlarmMode") == 1);
        asrAlarmSwitch.setChecked(prefsHelper.getInt(context, "asrAlarmMode") == 1);
        maghribAlarmSwitch.setChecked(prefsHelper.getInt(context, "maghribAlarmMode") == 1);
        ishaAlarmSwitch.setChecked(prefsHelper.getInt(context, "ishaAlarmMode") == 1);
        // Read by updatePrayerTimes, which first runs from onResume.
        latitude = prefsHelper.getDouble(context, "prayerLocationLatitude");
        longitude = prefsHelper.getDouble(context, "prayerLocationLongitude");
        String locationName = prefsHelper.getString(context, "prayerLocationName");
        locationLayout.setOnClickListener(new LocationDialogClickListener(this, 0));
        // An empty name and the in-progress search text both display as "Undefined Location".
        if (locationName.isEmpty() || locationName.contains("Searching for location")) {
            locationNameText.setText("Undefined Location");
        } else {
            locationNameText.setText(locationName);
        }
        // The selected state lets a marquee-configured TextView scroll a long name.
        locationNameText.setSelected(true);
        locationButton.setOnClickListener(new LocationDialogClickListener(this, 0));
        settingsImage.setOnClickListener(new LocationClickListener(this, 0));
        findViewById(R.id.nextPrayerBackLayout).setOnClickListener(new DispatchClickListener(this, 0));
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
        // code; this one is unregistered in onDestroy.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * For request code 100, with both of the first two results granted, starts a location settings
     * check, starts shared location updates if not yet running, and shows the location search
     * dialog when a search is pending.
     */
    @SuppressLint("MissingPermission")
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && requestCode == 100) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            ) {
                // This high-accuracy request is used both for the settings check and for the
                // updates started below.
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);
                SettingsClient client = LocationServices.getSettingsClient(context);
                Task<LocationSettingsResponse> settingsTask = client.checkLocationSettings(builder.build());
                // Start location updates only once across the app. If neither location permission
                // is held, return before the dialog and the settings check.
                if (!MainActivity.REQUESTING_LOCATION_UPDATES) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    MainActivity.fusedLocationClient.requestLocationUpdates(locationRequest, MainActivity.locationCallback, Looper.myLooper());
                    MainActivity.REQUESTING_LOCATION_UPDATES = true;
                }
                // The dialog is built only while MainActivity marks a search as pending; the done
                // button is clicked in code right after show, so its listener runs at once.
                if (MainActivity.SEARCHING_FOR_LOCATION) {
                    locationDialog = new Dialog(context, R.style.DialogStyle);
                    locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    locationDialog.setContentView(R.layout.dialog_location);
                    dialogAddressText = locationDialog.findViewById(R.id.searchingTxt);
                    Button cancelSearchButton = locationDialog.findViewById(R.id.cancelBtn);
                    ImageView setLocationButton = locationDialog.findViewById(R.id.doneButton);
                    ImageView retrySearchButton = locationDialog.findViewById(R.id.retryButton);
                    cancelSearchButton.setOnClickListener(new LocationDialogClickListener(this, 1));
                    setLocationButton.setOnClickListener(new ActionClickListener(this, 0));
                    retrySearchButton.setOnClickListener(new LocationClickListener(this, 1));
                    locationDialog.show();
                    setLocationButton.performClick();
                }
                // Cleared whether or not the dialog was shown, so a later result does not open it
                // again.
                MainActivity.SEARCHING_FOR_LOCATION = false;
                // The settings check result is handled by LocationSettingsListener after the task
                // completes, not within this method.
                settingsTask.addOnCompleteListener(new LocationSettingsListener(this));
            } else {
                // Shown when either of the first two permissions is denied.
                showMessage(Toast.LENGTH_LONG, "Please enable location permissions");
            }
        }
    }


    /**
     * Recomputes times on every return to the screen, which also covers the first display after
     * onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            updatePrayerTimes();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Refreshes the whole screen on each minute tick; the action check ignores any other intent.
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                try {
                    updatePrayerTimes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Unregisters the receiver from onCreate and stops the countdown so neither calls back into a
     * destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reverse-geocodes its latitude and longitude fields, which the caller sets before execute,
     * and writes the first address line into the location dialog. Being an inner class, it reads
     * and writes the activity's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LocationNameTask extends AsyncTask<String, Void, List<Address>> {

        public double latitude;
        public double longitude;

        @Override
        public final List<Address> doInBackground(String... params) {
            List<Address> addresses = new ArrayList<>();
            try {
                Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
                geocodedLatitude = latitude;
                geocodedLongitude = longitude;
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return addresses;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public final void onPostExecute(List<Address> addresses) {
            super.onPostExecute(addresses);
                // Runs on the main thread and writes only if the dialog text exists and the
                // activity is not destroyed.
                if (dialogAddressText != null && !isDestroyed()) {
                try {
                    // A null list, an empty list or a null first address line all fall back to the
                    // searching text.
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                        String address = addresses.get(0).getAddressLine(0);
                        dialogAddressText.setText(address);
                    } else {
                        dialogAddressText.setText("Searching for location...");
                    }
                } catch (Exception e) {
                    dialogAddressText.setText("Searching for location...");
                }
            }
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

    }
}
