package com.cylalor.fit;

import android.util.Log;

import h9.CompletionListener;
import h9.TaskResult;

import java.util.concurrent.CountDownLatch;

import wh.BooleanHolder;
import wh.NullChecks;

/**
 * Hands the async insert outcome to the blocked sync thread through a shared holder and a
 * one-count latch.
 */
final class SessionInsertListener<TResult> implements CompletionListener<Void> {
    final BooleanHolder result;
    final CountDownLatch latch;

    SessionInsertListener(BooleanHolder result, CountDownLatch countDownLatch){
        this.result = result;
        this.latch = countDownLatch;
    }

    @Override
    public final void onComplete(TaskResult<Void> it) {
        NullChecks.checkParameterIsNotNull(it, "it");
        this.result.value = it.isSuccessful();
        if (this.result.value) {
            String TAG = "GoogleFitService";
            String s = "Session insert was successful!";
            Log.d(TAG, s);
        } else {
            String TAG = "GoogleFitService";
            String s = "Session insert was error!";
            Throwable e = it.getException();
            Log.d(TAG, s, e);
        }
        // Counting down after the write means the waiting thread sees the final value once await
        // returns.
        this.latch.countDown();
    }
}
