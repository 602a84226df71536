package waterplan

import android.content.Context
import com.zaldadex.workout.waterplan.data.IntervalFactors
import com.zaldadex.workout.waterplan.reminder.ReminderManager

/** The water plan's shared state: the drink reminder, and today's total and target as the water screens last saved them. */
object DataManagerProvider {
    @Volatile
    private var dataManager: DataManager? = null

    @JvmStatic
    fun getDataManager(context: Context): DataManager = dataManager ?: synchronized(this) {
        dataManager ?: DataManager(context.applicationContext).also { dataManager = it }
    }

    class DataManager(context: Context) {
        val waterPlanManager = WaterPlanManager()
        val userConfig: WaterPlanManager get() = waterPlanManager
        val reminderManager = ReminderManager(context, IntervalFactors())
    }

    class WaterPlanManager {
        @Volatile
        var drinkTargetCount = 0
            private set
        @Volatile
        var todayDrinkCapacity = 0
            private set

        fun setDrinkTargetCapacity(capacity: Int) {
            drinkTargetCount = capacity
        }

        fun setTodayDrinkCapacity(capacity: Int) {
            todayDrinkCapacity = capacity
        }
    }
}
