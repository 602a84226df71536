/*
 * Models list rows as a sealed hierarchy, so the compiler knows every subclass a when must handle:
 * a phase header, a day row and a reset row. Each row class writes value equality by hand over its
 * constructor properties. DayItem also derives a zero-based day index and the day's list from its
 * DayVo.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.text.TextUtils
import com.google.gson.avo.DayVo

sealed class ListItem {
    companion object DEFAULT

    class PhaseHeader(
        val phaseName: String,
        val isFirst: Boolean
    ) : ListItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhaseHeader) return false

            if (phaseName != other.phaseName) return false
            if (isFirst != other.isFirst) return false

            return true
        }

        override fun hashCode(): Int {
            // Boolean hashes to 1231 for true and 1237 for false, so two headers with the same
            // name still hash differently when isFirst differs.
            return 31 * phaseName.hashCode() + isFirst.hashCode()
        }

        override fun toString(): String {
            return "PhaseHeader(phaseName=$phaseName, isFirst=$isFirst)"
        }

    }

    /**
     * dayIndex turns an all-digit name into a zero-based index: "3" gives 2 and "0" gives -1. An
     * empty or non-numeric name such as "Day3" gives 0, and a digit string beyond Int range makes
     * toInt throw. dayList reads dayVo.dayList again on every access.
     */
    class DayItem(
        val dayVo: DayVo,
        val type: Int,
        val isTopSolidLine: Boolean,
        val isBottomSolidLine: Boolean
    ) :
        ListItem() {
        //day
        val dayIndex: Int get() = if (!TextUtils.isEmpty(dayVo.name) && TextUtils.isDigitsOnly(dayVo.name)) dayVo.name.toInt() - 1 else 0

        //当天数据
        val dayList get() = dayVo.dayList

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DayItem) return false

            // Uses DayVo's own equals, so two rows match only as far as that class defines it.
            if (dayVo != other.dayVo) return false
            if (type != other.type) return false
            if (isTopSolidLine != other.isTopSolidLine) return false
            if (isBottomSolidLine != other.isBottomSolidLine) return false

            return true
        }

        override fun hashCode(): Int {
            var result = dayVo.hashCode()
            result = 31 * result + type
            result = 31 * result + isTopSolidLine.hashCode()
            result = 31 * result + isBottomSolidLine.hashCode()
            return result
        }

        override fun toString(): String {
            return "DayItem(dayVo=$dayVo, type=$type, isTopSolidLine=$isTopSolidLine, isBottomSolidLine=$isBottomSolidLine)"
        }
    }

    class ResetItem(
        val exerciseLevel: Int
    ) :
        ListItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResetItem) return false

            if (exerciseLevel != other.exerciseLevel) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash is exerciseLevel itself, so level 2 hashes to 2.
            return exerciseLevel
        }

        override fun toString(): String {
            return "ResetItem(exerciseLevel=$exerciseLevel)"
        }
    }
}
