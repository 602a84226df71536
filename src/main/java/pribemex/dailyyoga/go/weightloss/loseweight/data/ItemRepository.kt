package pribemex.dailyyoga.go.weightloss.loseweight.data

import app.strings.StringDecoder
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.R
import kotlin.LazyThreadSafetyMode

class ItemRepository private constructor() {
    private val items: MutableList<Course> = mutableListOf()

    init {
        loadItems()
    }

    @Synchronized
    fun findById(id: Long): Course? {
        for (i in 0 until items.size) {
            if (items[i].id == id) return items[i]
        }
        return null
    }

    @Synchronized
    fun getNameById(id: Long): String {
        val i = findById(id)
        return i?.name ?: ""
    }

    @Synchronized
    fun getValueById(id: Long): Int {
        val i = findById(id)
        return i?.time ?: 0
    }

    fun getItems(): List<Course> {
        return items
    }

    private fun loadItems(): List<Course> {
        try {
            val data = JSONObject(workoutJson)
            val worksList =
                data.optJSONArray(StringDecoder.decode("", ""))
            val len = worksList.length()
            for (i in 0 until len) {
                val workObj: JSONObject = worksList.getJSONObject(i)
                val workoutId = workObj.optLong(StringDecoder.decode("", ""))
                val workoutName = workObj.optString(StringDecoder.decode("", ""))
                val workoutTime = workObj.optInt(StringDecoder.decode("", ""))
                val workoutUrl = workObj.optString(StringDecoder.decode("", ""))
                val workoutActionNum =
                    workObj.optInt(StringDecoder.decode("", ""))
                val icon = when (workoutId) {
                    1088L -> R.mipmap.ic_lose_belly_low
                    1089L -> R.mipmap.ic_lose_belly_mid
                    1090L -> R.mipmap.ic_lose_belly_high
                    else -> R.mipmap.ic_lose_belly_test
                }
                items.add(
                    Course(
                        workoutId,
                        icon,
                        workoutName,
                        workoutTime,
                        workoutUrl,
                        workoutActionNum
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return items
    }

    companion object {
        private val lazyInstance =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ItemRepository() }
        @JvmField
        val workoutJson = StringDecoder.decode(
            "",
            ""
        )

        @JvmStatic
        fun getInstance(): ItemRepository {
            return lazyInstance.value
        }
    }
}
