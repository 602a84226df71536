/*
 * The list is parsed with Gson the first time dataSource is read and is then kept; the getter is
 * synchronized, so concurrent first readers parse it only once. loadById answers synchronously on
 * the caller's thread.
 */
package app.meditation

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

/** The meditations of the app, read once from assets/meditation/meditation_list.json. */
class MeditationRepository private constructor() {

    class DataSource(val meditationList: List<MeditationData>)

    interface MeditationLoadCallback {
        fun onLoaded(data: MeditationData?)
    }

    @Volatile
    private var loaded: DataSource? = null

    val dataSource: DataSource?
        @Synchronized get() {
            loaded?.let { return it }
            return try {
                val list: List<MeditationData> = AppContext.getContext().assets.open("meditation/meditation_list.json")
                    .bufferedReader().use { Gson().fromJson(it, object : TypeToken<List<MeditationData>>() {}.type) }
                DataSource(list).also { loaded = it }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    fun loadById(id: String, callback: MeditationLoadCallback) {
        // Ids are compared as strings; no match, or no list, gives null.
        callback.onLoaded(dataSource?.meditationList?.firstOrNull { it.id == id })
    }

    companion object {
        private val instance = MeditationRepository()

        @JvmStatic
        fun getInstance(): MeditationRepository = instance
    }
}
