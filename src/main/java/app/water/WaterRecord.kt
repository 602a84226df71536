package app.water

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No tableName is given, so the table is named WaterRecord, which the DAO queries depend on.
 */
@Entity
class WaterRecord(
    @PrimaryKey(autoGenerate = false) var id: Long,
    @ColumnInfo(index = true, name = "record_date") var date: Long,
    @ColumnInfo(index = false, name = "cup_size") var cupSize: Int,
    @ColumnInfo(index = false, name = "cup_unit") var cupUnit: Int,
) {
    /**
     * Records with the same id are equal even when their date or cup values differ, which matches
     * the primary key.
     */
    override fun equals(other: Any?): Boolean = other != null && other is WaterRecord && (other.id == id)

    // Only the id takes part in equality, so the hash uses only the id as well
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String {
        return "WaterRecord(id=$id, date=$date, cupSize=$cupSize, cupUnit=$cupUnit)"
    }

}
