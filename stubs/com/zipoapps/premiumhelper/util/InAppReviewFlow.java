// Stand-in for the premium helper's in-app review flow: there is no store here, so it records
// that the flow was started.
package com.zipoapps.premiumhelper.util;

import android.app.Activity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InAppReviewFlow implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public static int started = 0;
    public final Activity activity;
    public final Object continuation;
    public final boolean fromRateSource;

    public InAppReviewFlow(Activity activity, Object continuation, boolean fromRateSource) {
        this.activity = activity;
        this.continuation = continuation;
        this.fromRateSource = fromRateSource;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        started++;
        return Unit.INSTANCE;
    }
}
