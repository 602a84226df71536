/*
 * Completion callback for one session insert. It copies whether the task succeeded into the
 * caller's shared BooleanRef, logs any failure with its exception, and releases the latch that the
 * sync thread waits on.
 */
package com.cylalor.fit;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

final class SessionInsertListener<TResult> implements OnCompleteListener<Void> {
    final BooleanRef result;
    final CountDownLatch latch;

    SessionInsertListener(BooleanRef result, CountDownLatch countDownLatch){
        this.result = result;
        this.latch = countDownLatch;
    }

    @Override
    public final void onComplete(Task<Void> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.result.element = it.isSuccessful();
        if (this.result.element) {
            String TAG = "GoogleFitService";
            String s = "Session insert was successful!";
            Log.d(TAG, s);
        } else {
            String TAG = "GoogleFitService";
            String s = "Session insert was error!";
            Throwable e = it.getException();
            Log.d(TAG, s, e);
        }
        // The count down comes after the result is written, and the latch makes that write visible
        // to the thread returning from await.
        this.latch.countDown();
    }
}
