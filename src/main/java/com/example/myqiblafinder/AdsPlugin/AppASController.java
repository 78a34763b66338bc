package com.example.myqiblafinder.AdsPlugin;

import android.app.Application;
import android.content.Context;

/**
 * The application. markedTitles names the tunes shown as marked in the ringtone list, and
 * listUpdated tells that list to re-read them when it resumes.
 */
public class AppASController extends Application {
    public static Context context;
    public static String[] markedTitles;
    public static boolean listUpdated = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
