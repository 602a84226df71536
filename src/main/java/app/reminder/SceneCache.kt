/*
 * Saves scenes and the last plan window through CacheDataPref, and rebuilds the scene map keyed by
 * each id as a string.
 */
package app.reminder

import androidx.core.app.notification.rule.CacheDataPref
import androidx.core.app.notification.rule.Scene

object SceneCache {
    fun saveScenes(scenes: List<Scene>) {
        CacheDataPref.scenes = scenes
    }
    fun saveConfig(start: Long, end: Long) {
        CacheDataPref.lastPlanData = PlanData(start, end)
    }
    fun getCacheConfig(): PlanData = CacheDataPref.lastPlanData
    /**
     * When ids repeat, the later scene replaces the earlier one.
     */
    fun getSceneMap(): Map<String, Scene> = CacheDataPref.scenes.associateBy { it.id.toString() }
}
