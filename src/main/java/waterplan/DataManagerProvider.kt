/*
 * Gives out one DataManager per process. It is built lazily with double-checked locking, so every
 * caller shares the same water plan state. The manager owns a single ReminderManager, and both
 * WaterData and Notifier wrap it, so saved settings and screen events reach the same reminder.
 * WaterPlanManager holds two volatile counters that the screens write and read.
 */
package waterplan

import android.content.Context
import com.zaldadex.workout.waterplan.data.IntervalFactors
import com.zaldadex.workout.waterplan.reminder.ReminderManager
import app.water.WaterRecord
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2
import pribemex.dailyyoga.go.weightloss.loseweight.water.WaterHistoryRepository

/** The water plan's shared state: the drink reminder, and today's total and target as the water screens last saved them. */
object DataManagerProvider {
    @Volatile
    private var dataManager: DataManager? = null

    @JvmStatic
    fun getDataManager(context: Context): DataManager = dataManager ?: synchronized(this) {
        dataManager ?: DataManager(context.applicationContext).also { dataManager = it }
    }

    /**
     * This and get are other names for getDataManager; all three return the same instance.
     */
    @JvmStatic
    fun getInstance(context: Context): DataManager = getDataManager(context)

    @JvmStatic
    fun get(context: Context): DataManager = getDataManager(context)

    class DataManager(private val context: Context) {
        val waterPlanManager = WaterPlanManager()
        // The same WaterPlanManager object as waterPlanManager, not a copy.
        val userConfig: WaterPlanManager get() = waterPlanManager
        val reminderManager = ReminderManager(context, IntervalFactors())
        val waterData = WaterData(reminderManager)
        private val notifier = Notifier(reminderManager)

        fun getNotifier(): Notifier = notifier

        /** Whether a user is signed in, so the water totals are kept with the account. */
        val isLoggedIn: Boolean get() = login.isLoggedIn()

        /** Hands on today's latest drink record, or null when none was recorded today. */
        fun loadLastRecord(callback: (WaterRecord?) -> Unit) {
            val now = TimeUtils2.getCurrentMillis()
            // Keeps only the records dated on the current day and takes the one with the highest
            // id as the latest. No record today gives null.
            callback(WaterHistoryRepository.getInstance(context).waterRecords.filter { TimeUtils2.isSameDay(it.date, now) }.maxByOrNull { it.id })
        }
    }

    /** The drink reminder settings: saving them re-arms the reminder; installTime is the first reminder time from now. */
    class WaterData(private val reminderManager: ReminderManager) {
        val installTime: Long get() = reminderManager.nextReminderTime()

        fun save() = reminderManager.scheduleAlarm()
    }

    /** Tells the drink reminder about the water screen: opened, or a drink added. */
    class Notifier(private val reminderManager: ReminderManager) {
        fun refresh() = reminderManager.scheduleAlarm()

        fun onWaterAdded() = reminderManager.onDrinkRecorded()
    }

    class WaterPlanManager {
        /**
         * Volatile, so a value written on one thread is seen by reads on other threads. Neither
         * setter checks its range, so any int is stored as given.
         */
        @Volatile
        var drinkTargetCount = 0
            private set
        @Volatile
        var todayDrinkCapacity = 0
            private set

        fun setDrinkTargetCapacity(capacity: Int) {
            // The value given as a capacity is stored in drinkTargetCount.
            drinkTargetCount = capacity
        }

        fun setTodayDrinkCapacity(capacity: Int) {
            todayDrinkCapacity = capacity
        }
    }
}
