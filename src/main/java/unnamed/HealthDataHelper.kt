/*
 * Reads and writes body data from two stores: workouts and single values go through WorkoutDao and
 * AppPrefs, while weight history lives in WeightRepository as one JSON array string.
 * getWeightRecords and syncWeightRecord parse that array the same way, filling a missing
 * modifyTime from date, height with 0.0 and googleHealthId with an empty string. syncWeightRecord
 * merges one record into the stored array, saves it, then clears the repository cache. All members
 * are companion functions, so no instance state is kept.
 */
package unnamed

import android.content.Context
import android.util.Log
import app.healthconnect.GoogleHealthHelper
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.WorkoutDao
import org.json.JSONArray
import weight.WeightRecord
import weight.WeightRepository
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2

/**
 * Helper class to read and store workout, weight and height data
 */
class HealthDataHelper {
    companion object {
        
        /**
         * Get workout records from the last 7 days
         */
        fun getRecentWorkouts(context: Context): List<TdWorkout> {
            // The window starts at midnight seven days before today: at Wednesday 15:00, records
            // from the previous Wednesday 00:00 onward are kept; 7 * 24 * 3600 is the Int 604800,
            // and multiplying by 1000L makes the Long 604800000 ms.
            val startTime = TimeUtils2.startOfDay(System.currentTimeMillis()) - 7 * 24 * 3600 * 1000L
            val allWorkouts = WorkoutDao.getAllWorkouts(context, false)
            
            // Filter workout records from the last 7 days
            return allWorkouts.filter { workout ->
                workout.realStartTime >= startTime
            }
        }
        
        /**
         * Get current weight
         */
        fun getCurrentWeight(context: Context): Double {
            // Returns the Float held by AppPrefs.getLastInputHeight, widened to Double; saveWeight
            // writes through setInputHeight and also stamps the time read by getLastWeightTime.
            return AppPrefs.getLastInputHeight(context).toDouble()
        }
        
        /**
         * Get last weight record time
         */
        fun getLastWeightTime(context: Context): Long {
            return AppPrefs.getHeightLastModifiedTime(context)
        }
        
        /**
         * Get weight record list, sorted by date and then by modify time
         */
        fun getWeightRecords(context: Context): List<WeightRecord> {
            val weightRecords = mutableListOf<WeightRecord>()
            val currentWeightStr = WeightRepository.dataSource.loadData(context)
            
            // A parse failure stops the loop and is only printed, so the list keeps the records
            // read before the bad entry and may be empty.
            try {
                val array = JSONArray(currentWeightStr)
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val date = obj.getLong("date")
                    val weight = obj.getDouble("weight")
                    // Entries without modifyTime use their date, so they sort as if modified on
                    // the day they describe.
                    val modifyTime = if (obj.has("modifyTime")) obj.getLong("modifyTime") else date
                    val height = if (obj.has("height")) obj.getDouble("height") else 0.0
                    
                    // Get Google Health ID
                    val googleHealthId = if (obj.has("googleHealthId")) obj.getString("googleHealthId") else ""
                    
                    weightRecords.add(WeightRecord(height, weight, date, modifyTime, googleHealthId))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            // Ascending by date, ties broken by modifyTime: two records dated 100 with modifyTimes
            // 7 and 5 come out with the 5 one first.
            weightRecords.sortWith { weightRecord, t1 ->
                var compare = compareValues(weightRecord.date, t1.date)
                if (compare == 0) {
                    compare = compareValues(weightRecord.modifyTime, t1.modifyTime)
                }
                compare
            }
            
            return weightRecords
        }
        
        /**
         * Sync weight record
         */
        fun syncWeightRecord(context: Context, userStatusVo: WeightRecord): Boolean {
            
            Log.d(GoogleHealthHelper.logTag, "syncData333: $userStatusVo")  
            
            val currentWeightStr = WeightRepository.dataSource.loadData(context)
            val weightRecords = mutableListOf<WeightRecord>()
            // Holds the index of the stored entry whose date equals the incoming record's date, or
            // -1 if none; with duplicate dates the last match wins.
            var hasDifferentFromToday = -1
            var preHeight = 0.0
            
            try {
                val array = JSONArray(currentWeightStr)
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val date = obj.getLong("date")
                    val weight = obj.getDouble("weight")
                    val modifyTime = if (obj.has("modifyTime")) obj.getLong("modifyTime") else date
                    val height = if (obj.has("height")) obj.getDouble("height") else 0.0
                    
                    // Get Google Health ID
                    val googleHealthId = if (obj.has("googleHealthId")) obj.getString("googleHealthId") else ""
                    
                    
                    if (date == userStatusVo.date) {
                        hasDifferentFromToday = i
                    }
                    weightRecords.add(WeightRecord(height, weight, date, modifyTime, googleHealthId))
                }
                
                if(weightRecords.isNotEmpty()){
                    // Height comes from the last entry in stored order, not the latest date, and
                    // replaces whatever height the incoming record carried in both branches.
                    preHeight = weightRecords.last().height
                }
                
                // Process weight records
                var resultArray = array
                if (hasDifferentFromToday == -1) {
                    // No entry for that date: the argument itself gets the previous height and is
                    // appended to the parsed array, leaving the stored entries untouched.
                    userStatusVo.height = preHeight
                    resultArray.put(userStatusVo.toJson())
                } else {
                    // Same date found: that entry is dropped and a fresh record is appended at the
                    // end, then the whole array is rebuilt from WeightRecord.toJson in list order.
                    weightRecords.removeAt(hasDifferentFromToday)
                    weightRecords.add(WeightRecord(preHeight, userStatusVo.weight, userStatusVo.date, userStatusVo.modifyTime, userStatusVo.googleHealthId))
                    
                    resultArray = JSONArray()
                    for (wm in weightRecords) {
                        resultArray.put(wm.toJson())
                    }
                }
                
                // Save to storage
                WeightRepository.dataSource.saveData(context, resultArray.toString())
                WeightRepository.clearCache()
                
                Log.d(GoogleHealthHelper.logTag, "syncData444: $resultArray")  
                
                // True only once saving and the cache clear finish; an exception from parsing,
                // toJson or saving is printed and yields false, and nothing is saved if it came
                // before saveData.
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
        
        /**
         * Save weight data to application storage
         */
        fun saveWeight(context: Context, weight: Double) {
            // The value is narrowed to Float, and the current time is stored as its modification
            // time.
            AppPrefs.setInputHeight(context, weight.toFloat())
            AppPrefs.setHeightLastModifiedTime(context, System.currentTimeMillis())
        }
        
        /**
         * Save height data to application storage
         */
        fun saveHeight(context: Context, height: Double) {
            // Writes through setLastInputWeight as a Float; unlike saveWeight, no timestamp is
            // stored.
            AppPrefs.setLastInputWeight(context, height.toFloat())
        }
    }
}
