/*
 * Finds which data version of each workout is on hand. levelMap walks the download root, takes
 * each folder named by a numeric workout id and keeps the highest numeric version folder inside
 * it. levelOf reads the asset folder WorkoutConfig names and keeps the highest version among the
 * zips named id_version for that id.
 */
package level

import android.content.Context
import app.firebase.WorkoutFiles
import core.AppContext
import setting.WorkoutConfig

/**
 * Versions of the workouts' data: the ones downloaded to this device (root/workoutId/version/,
 * as WorkoutFiles lays them out) and the ones shipped in the assets (public_data/folder/id_version.zip).
 */
object LevelTable {

    /** The newest downloaded version of each workout on this device. */
    fun levelMap(context: Context): Map<Long, Int> {
        val map = HashMap<Long, Int>()
        WorkoutFiles.getRootDir(context).listFiles()?.forEach { dir ->
            val id = dir.name.toLongOrNull() ?: return@forEach
            val version = dir.listFiles()?.mapNotNull { it.name.toIntOrNull() }?.maxOrNull() ?: return@forEach
            map[id] = version
        }
        return map
    }

    /** The version of a workout shipped with the app, 0 when none is. */
    fun levelOf(workoutId: Long): Int {
        val names = AppContext.getContext().assets.list("public_data/" + WorkoutConfig.getPublicDataFolder()) ?: return 0
        return names.mapNotNull {
            // For example, "12_3.zip" gives 3 for workout 12, while a name without exactly one
            // underscore is skipped.
            val parts = it.removeSuffix(".zip").split("_")
            if (parts.size == 2 && parts[0] == workoutId.toString()) parts[1].toIntOrNull() else null
        }.maxOrNull() ?: 0
    }
}
