/*
 * Room entity for the water_capacity table, describing a drinking-water container size with its
 * unit, type, state, and record and edit timestamps. Only record_time is indexed.
 */
package app.water

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "water_capacity")
data class WaterCapacity(

    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    /**
     * 饮用水容器的容量，默认值为300。
     */
    @ColumnInfo(index = false, name = "water_capacity") var capacityVolume: Int = 300,

    /**
     * 饮用水容量的单位，默认值为0。
     */
    @ColumnInfo(index = false, name = "capacity_unit") var capacityUnit: Int = 0,

    /**
     * 饮用水容量的类型，默认值为1；0 为默认容量。
     */
    @ColumnInfo(index = false, name = "capacity_type") var capacityType: Int = 1,

    /**
     * 饮用水容量所处的状态，默认值为1。
     */
    @ColumnInfo(index = false, name = "state") var state: Int = 1,

    /**
     * 记录被添加到数据库的时间戳。
     */
    @ColumnInfo(index = true, name = "record_time") var recordTime: Long = 0L,

    /**
     * 上次编辑记录的时间戳。
     */
    @ColumnInfo(index = false, name = "last_edit_timestamp") var lastEditTimestamp: Long = 0L
) {
    /**
     * True only when capacityType is 0, so a row built with the constructor default of 1 is not
     * the default capacity unless its type is set.
     */
    val isCapacityTypeDefault: Boolean
        get() = capacityType == 0

    override fun toString(): String {
        return "WaterCapacity(id=$id, capacityVolume=$capacityVolume, capacityUnit=$capacityUnit, capacityType=$capacityType, state=$state, " +
                "recordTime=$recordTime, lastEditTimestamp=$lastEditTimestamp)"
    }

    /**
     * An empty companion object, which lets extension functions be declared on WaterCapacity
     * itself.
     */
    companion object
}
