/*
 * Broadcast receiver that checks the intent is non-null and has a non-empty action, then does
 * nothing with it.
 */
package com.github.lanvavia.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

class KeeperReceiver : BroadcastReceiver() {

    override fun onReceive(cxt: Context?, intent: Intent?) {
        if (null != intent) {
            if (!TextUtils.isEmpty(intent.action)) {

            }
        }
    }

}
