/*
 * Stores a map from course id to time as one typed preference through PrefDelegate, and hands out
 * only copies, so the stored map changes only through setLockedMap.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import com.google.gson.reflect.TypeToken
import delegates.PrefDelegate
import prefs.BasePref

/**
 * When each explore course was last unlocked: course id to the time of the unlock. WorkoutCatalog
 * reads and writes it; WorkoutUtils clears it with the other prefs.
 */
object ExploreLockPref : BasePref() {

    override fun prefsName(): String = "explore_lock_pref"

    private var lockedMap: HashMap<Long, Long> by PrefDelegate(
        object : TypeToken<HashMap<Long, Long>>() {}.type, HashMap(), "locked_map", commitByDefault(), false
    )

    /**
     * Returns a fresh HashMap each time; edits to it change nothing until it is passed back to
     * setLockedMap.
     */
    fun getLockedMap(): MutableMap<Long, Long> = HashMap(lockedMap)

    fun setLockedMap(map: MutableMap<Long, Long>) {
        // Copying the argument keeps the caller's later edits out of the stored value.
        lockedMap = HashMap(map)
    }
}
