// Stand-in for the premium helper's in-app review flow: there is no store here, so it records
// that the flow was started.
package com.zipoapps.premiumhelper.util;

import android.app.Activity;

public final class L_2 implements Runnable {
    public static int started = 0;
    public final Activity activity;
    public final Object continuation;
    public final boolean fromRateSource;

    public L_2(Activity activity, Object continuation, boolean fromRateSource) {
        this.activity = activity;
        this.continuation = continuation;
        this.fromRateSource = fromRateSource;
    }

    @Override
    public void run() {
        started++;
    }
}
