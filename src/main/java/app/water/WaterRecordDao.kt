/*
 * Room access to the WaterRecord table: both inserts overwrite rows with the same id, delete
 * matches by primary key, and the queries filter on record_date.
 */
package app.water

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WaterRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(waterRecords: List<WaterRecord>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(waterRecord: WaterRecord)

    @Delete
    fun delete(waterRecord: WaterRecord)

    /**
     * Both bounds are inclusive, so a record dated exactly endTime is returned.
     */
    @Query("SELECT * FROM WaterRecord WHERE record_date >= :startTime AND record_date <= :endTime")
    fun getRecordsBetween(startTime: Long, endTime: Long): List<WaterRecord>

    @Query("SELECT * FROM WaterRecord WHERE record_date == :date")
    fun getRecordsByDate(date: Long): List<WaterRecord>

    @Query("SELECT * FROM WaterRecord")
    fun getAll(): List<WaterRecord>
}
