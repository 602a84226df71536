/*
 * A singleton that picks one LevelSequence when it is first created and forwards each of its six
 * lookups to it. Callers therefore need not know which plan is active.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import app.prefs.TestAbHelper

/**
 * Provides the level sequence plan:
 * - AltLevelSequence when TestAbHelper.isFixedGroupB is true
 * - DefaultLevelSequence otherwise
 */
internal class LevelSequenceProvider private constructor(private val context: Context) {

    /**
     * The plan is chosen once per instance, so the group check is not repeated after creation.
     */
    private val plan: LevelSequence = if (TestAbHelper.isFixedGroupB(context)) {
        AltLevelSequence()
    } else {
        DefaultLevelSequence()
    }

    companion object {
        @Volatile
        private var instance: LevelSequenceProvider? = null

        fun getInstance(context: Context): LevelSequenceProvider {
            // Double-checked locking with the @Volatile field creates a single instance. Only the
            // first caller's context is used, and it is converted to the application context.
            return instance ?: synchronized(this) {
                instance ?: LevelSequenceProvider(context.applicationContext).also { instance = it }
            }
        }
    }

    fun getFirstId(): Int = plan.firstId()
    fun getNextId(id: Int): Int = plan.nextId(id)
    fun getPreviousId(id: Int): Int = plan.previousId(id)
    fun getProgress(id: Int): ProgressInfo = plan.progressFor(id)
    fun getFragmentInfo(id: Int): FragmentInfo? = plan.fragmentFor(id)
    fun getAnalyticsInfo(id: Int): AnalyticsInfo = plan.analyticsFor(id)
}
