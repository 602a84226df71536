/*
 * Each start command stores the current wall-clock time as the fetch time and then stops. onBind
 * returns null, so the service cannot be bound.
 */
package service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.prefs.SharedPrefs

/**
 * Syncs the ad settings once the ad layer starts. The app has no ad settings server of its own
 * here, so a sync records when it ran and ends.
 */
class SyncService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SharedPrefs.setFetchTime(this, System.currentTimeMillis())
        // stopSelf with this start id stops the service only if no newer start has arrived;
        // START_NOT_STICKY keeps the system from restarting it after a kill.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, SyncService::class.java)
    }
}
