package anim

interface WorkoutDao {

    fun saveLog(log: WorkoutLog): Long

    fun getAllLogs(): List<WorkoutLog>

    fun getLogsPage(offset: Int, limit: Int): List<WorkoutLog>

    fun getLogsBetween(startTime: Int, endTime: Int): List<WorkoutLog>

    fun getRecentLogs(startTime: Int, endTime: Int): List<WorkoutLog>

    fun getUnsyncedLogs(): List<WorkoutLog>

    fun insertLog(log: WorkoutLog)

    fun updateLog(log: WorkoutLog)

    fun deleteLog(log: WorkoutLog)

    fun findByStartTime(startTime: Long): WorkoutLog?

    fun findById(id: Long): WorkoutLog?

    fun findByName(name: String): WorkoutLog?

    fun getLogCount(): Int

    /** The saved workouts generated for this course type (goal) and level. */
    fun queryByGoalAndLevel(goal: Int, level: Int): List<WorkoutLog>

    /** The saved workouts generated for this focus type and course type (goal). */
    fun queryByTypeAndGoal(type: Int, goal: Int): List<WorkoutLog>
}
