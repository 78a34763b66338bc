package com.example.myqiblafinder.ServiceHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import preferences.PrefsHelper;

/**
 * Receives the prayer alarm armed by PrayerTimesActivity.scheduleAlarm and starts the alarm
 * service with the prayer's position and the alarm mode saved for it.
 */
public class MyPrayerASTimerTrigger extends BroadcastReceiver {
    /** Alarm mode key per position: Sunrise (1) uses Fajr's, Sunset (4) uses Maghrib's. */
    public static final String[] ALARM_MODE_KEYS = {"fajarAlarmMode", "fajarAlarmMode", "dhuhrAlarmMode",
            "asrAlarmMode", "maghribAlarmMode", "maghribAlarmMode", "ishaAlarmMode"};

    @Override
    public void onReceive(Context context, Intent intent) {
        int position = intent.getIntExtra("nextNmazPosition", -1);
        // -1 is tomorrow's Fajr.
        int alarmMode = new PrefsHelper().getInt(context, ALARM_MODE_KEYS[Math.max(position, 0)]);
        Intent service = new Intent(context, NamazAlarmRingASService.class);
        service.putExtra("nextNmazPosition", position);
        service.putExtra("alarmMode", alarmMode);
        ContextCompat.startForegroundService(context, service);
    }
}
