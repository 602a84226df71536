/*
 * Swaps in a whole new list at once. Each item's class needs a binder registered on the adapter.
 */
package workout

import com.drakeet.multitype.MultiTypeAdapter

/**
 * The list of a workout's intro screen: header, actions, "more" row and related workouts, each
 * drawn by the binder registered for its class.
 */
class WorkoutAdapter : MultiTypeAdapter() {

    fun setData(data: List<Any>) {
        items = data
    }
}
