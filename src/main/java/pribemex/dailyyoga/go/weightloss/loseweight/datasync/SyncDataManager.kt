package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import android.content.Context
import events.SyncEvents
import org.greenrobot.eventbus.EventBus
import sync.zip.SyncManager
import sync.zip.ZipSyncUserDataWorker

/**
 * Starts the cloud sync of the signed-in user's data through SyncManager and tells the screens
 * how it ended with a SyncEvents on the EventBus. genderChanged is set when synced data changed
 * the user's gender, so a screen reloads theme and workouts once.
 */
object SyncDataManager {
    private var genderChanged = false

    fun isGenderChanged(): Boolean = genderChanged

    fun setGenderChanged(changed: Boolean) {
        genderChanged = changed
    }

    fun startSync(context: Context, sync: Boolean) {
        SyncManager.syncUserData(context, ZipSyncUserDataWorker::class.java, object : SyncManager.SyncCallback {
            override fun onStart() {}

            override fun onSuccess() {
                EventBus.getDefault().post(SyncEvents.Success)
            }

            override fun onError(exception: Exception) {
                EventBus.getDefault().post(SyncEvents.Failure(exception))
            }
        }, sync)
    }
}
