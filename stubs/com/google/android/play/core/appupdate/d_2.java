// Stand-in for the store library's scope helper: work started for an activity runs on its main
// thread.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public final class d_2 {
    private d_2() {
    }

    public static Executor K(Activity activity) {
        return ContextCompat.getMainExecutor(activity);
    }
}
