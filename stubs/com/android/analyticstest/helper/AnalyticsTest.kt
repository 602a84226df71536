package com.android.analyticstest.helper

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Stand-in for the analytics test library (a debug tool that shows each event as it is sent):
 * the event goes to the log.
 */
object AnalyticsTest {
    @JvmStatic
    fun sendEventTest(context: Context, eventName: String, bundle: Bundle?) {
        Log.d("AnalyticsTest", "$eventName $bundle")
    }
}
