/*
 * Lives in one process-wide object made at class load. Its flags are plain mutable fields, and its
 * progress map is a ConcurrentHashMap, so concurrent puts and gets on the map need no extra lock.
 * Nothing here is saved, so every value returns to its start value when the process restarts.
 */
package data.workout

import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import java.util.concurrent.ConcurrentHashMap

/**
 * What the running app holds for this process only: whether this is a new user, whether ads may
 * show, the switches screens share, and the in-memory map of exercise progress.
 */
class SessionState private constructor() {
    /**
     * Every flag starts false except voiceOn, which starts true.
     */
    @JvmField var newUser = false
    @JvmField var adEnabled = false
    @JvmField var displayed = false
    @JvmField var groupA = false
    @JvmField var groupB = false
    @JvmField var isAltReport = false
    @JvmField var isExtraReport = false
    @JvmField var optionOneEnabled = false
    @JvmField var optionTwoEnabled = false
    @JvmField var optionThreeEnabled = false
    @JvmField var voiceOn = true

    /** Exercise progress by key, as ProgressUtils loads it. */
    @JvmField val progressCache = ConcurrentHashMap<String, ExerciseProgressVo>()

    /** The progress map, under the names some callers use. */
    val items: ConcurrentHashMap<String, ExerciseProgressVo> get() = progressCache
    /**
     * Both getters return the progressCache object itself, so an entry put through any of the
     * three names is seen through the others.
     */
    val exerciseProgressList: ConcurrentHashMap<String, ExerciseProgressVo> get() = progressCache

    /**
     * getInstance, current and instance (named sharedInstance from Java) all return the same
     * object.
     */
    companion object {
        private val state = SessionState()

        @JvmStatic
        fun getInstance(): SessionState = state

        @JvmStatic
        fun current(): SessionState = state

        @get:JvmName("sharedInstance")
        val instance: SessionState get() = state
    }
}
