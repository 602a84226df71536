package pribemex.dailyyoga.go.weightloss.loseweight.water

import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import app.water.WaterCapacity
import app.water.WaterPlanPrefs
import app.water.WaterRecord
import app.water.WaterRecordDao
import android.content.Context
import app.language.MultiLanguageUtil
import com.zaldadex.workout.waterplan.data.WaterRecordRepository
import event.WaterDataUpdateEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import waterplan.DataManagerProvider
import units.UnitAmounts
import units.appendFlOzUnit
import units.appendMlUnit
import units.flOzToMlTable
import units.mlToFlOzTable
import java.util.Calendar
import logging.Logger as AppLog
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2

class WaterHistoryRepository(context: Context) {
    private val waterRecordDao: WaterRecordDao
    var waterRecords = ArrayList<WaterRecord>()
    var waterCapacities = ArrayList<WaterCapacity>()
        private set

    var needsUpdate = false
    var todayDrinkCapacity = 0
        private set
    private var lastUpdateDate: Long = 0
    var currentCupCapacity = 0
        private set
    var cupIconRes: Int = R.drawable.ic_capacity_cup_100
        private set
    var drinkTarget = PeriodRecord()
        private set
    var isChangingData = false
    var lastUpdateTimeMillis = System.currentTimeMillis()
        private set

    val remainingCapacity: Int
        get() {
            val remaining = UnitAmounts.percentOf(todayDrinkCapacity, drinkTarget.intensity).toInt()
            return if (remaining > 0) UnitAmounts.percentOf(todayDrinkCapacity, drinkTarget.intensity).toInt() else 0
        }

    private fun refreshCurrentCapacity() {
        currentCupCapacity = UnitAmounts.getCurrentAmount()
        for (cap in waterCapacities) {
            if (cap.state == 1 && !cap.isCapacityTypeDefault) {
                currentCupCapacity = if (WaterPlanPrefs.capacityUnit != cap.capacityUnit) {
                    if (cap.capacityUnit == 0) {
                        cap.capacityVolume.mlToFlOzTable()
                    } else {
                        cap.capacityVolume.flOzToMlTable()
                    }
                } else {
                    cap.capacityVolume
                }
                cupIconRes = getCapacityPreviewIconRes(cap)
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: WaterHistoryRepository? = null
        fun getInstance(context: Context): WaterHistoryRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: WaterHistoryRepository(context).also { INSTANCE = it }
            }
        }
    }

    init {
        waterRecordDao = WaterRecordRepository.getInstance(context).waterRecordDao
        updateData(context)
    }

    private fun updateData(context: Context) {
        lastUpdateDate = TimeUtils2.getCurrentMillis()
        GlobalScope.launch {
            try {
                migrateOldWaterData(context)
                loadDrinkTarget(context)
                waterRecords = waterRecordDao.getAll() as ArrayList<WaterRecord>
                calculateTodayDrinkCapacity()

                WaterAppWidget.updateWidget(context)
                syncDrinkDataToStore(context)
                LogWriter2.logDefault(
                    "WaterHistoryRepository updateData todayDrinkCapacity=" + todayDrinkCapacity + ",currentCupCapacity=" + currentCupCapacity +
                        ",drinkTarget=" + drinkTarget.intensity + ",time=" + (System.currentTimeMillis() - lastUpdateTimeMillis)
                )
                needsUpdate = true
                org.greenrobot.eventbus.EventBus.getDefault().post(WaterDataUpdateEvent())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun syncDrinkDataToStore(context: Context) {
        try {
            DataManagerProvider.getDataManager(context).waterPlanManager.setDrinkTargetCapacity(drinkTarget.intensity)
            DataManagerProvider.getDataManager(context).waterPlanManager.setTodayDrinkCapacity(todayDrinkCapacity)
        } catch (e: Exception) {
        }
    }

    private fun rebuildWaterCapacities() {
        waterCapacities.clear()
        val time = System.currentTimeMillis()
        for (i in 0 until UnitAmounts.getSmallAmounts().size) {
            val capacity = UnitAmounts.getSmallAmounts()[i]
            waterCapacities.add(
                WaterCapacity(
                    i.toLong(),
                    capacity,
                    0,
                    1,
                    if (i == drinkTarget.cycleLength) 1 else 0,
                    time,
                    time
                )
            )
        }
        if (drinkTarget.startDay > 0) {
            waterCapacities.add(
                WaterCapacity(
                    5L,
                    drinkTarget.startDay,
                    drinkTarget.periodLength,
                    2,
                    if (5 == drinkTarget.cycleLength) 1 else 0,
                    time,
                    time
                )
            )
        }
        refreshCurrentCapacity()
    }

    private fun migrateOldWaterData(context: Context) {
        // 给已有的喝水记录补上默认杯量和单位,只执行一次
        val migrateOldWaterData = AppPrefs.getBooleanPref(
            context,
            StringDecoder.decode("", ""),
            false
        )
        if (migrateOldWaterData) {
            return
        }
        AppPrefs.saveBoolean(context, StringDecoder.decode("", ""), true)
        val migrateList = waterRecordDao.getAll() as ArrayList<WaterRecord>
        if (migrateList.isEmpty()) {
            return
        }
        for (waterRecord in migrateList) {
            waterRecord.cupSize = 250
            waterRecord.cupUnit = 0
        }
        waterRecordDao.insertAll(migrateList)
        AppLog.log(StringDecoder.decode("", ""), "compat Old water Data " + migrateList.size)
    }

    private suspend fun loadDrinkTarget(context: Context) {
        val jsonDrinkTarget = AppPrefs.getStringPref(context, StringDecoder.decode("", ""), "")!!
        if (jsonDrinkTarget.isEmpty()) {
            AppPrefs.saveString(context, StringDecoder.decode("", ""), drinkTarget.toJson().toString())
        } else {
            drinkTarget = PeriodRecord.fromJson(JSONObject(jsonDrinkTarget))
            if (drinkTarget.sleepHours != WaterPlanPrefs.capacityUnit) {
                drinkTarget.sleepHours = WaterPlanPrefs.capacityUnit
                if (WaterPlanPrefs.capacityUnit == 0) {
                    drinkTarget.intensity = drinkTarget.intensity.flOzToMlTable()
                } else {
                    drinkTarget.intensity = drinkTarget.intensity.mlToFlOzTable()
                }
            }
        }
        rebuildWaterCapacities()
    }

    private fun clearTimeOfDay(calendar: Calendar) {
        calendar[Calendar.MILLISECOND] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
    }

    fun calculateTodayDrinkCapacity() {
        todayDrinkCapacity = 0
        val calendar = Calendar.getInstance()
        clearTimeOfDay(calendar)
        if (waterRecords != null) {
            for (waterRecord in waterRecords) {
                if (TimeUtils2.isSameDay(waterRecord.date, calendar.timeInMillis)) {
                    if (WaterPlanPrefs.capacityUnit == 0) {
                        todayDrinkCapacity += if (waterRecord.cupUnit == 1) {
                            waterRecord.cupSize.flOzToMlTable()
                        } else {
                            waterRecord.cupSize
                        }
                    } else {
                        todayDrinkCapacity += if (waterRecord.cupUnit == 0) {
                            waterRecord.cupSize.mlToFlOzTable()
                        } else {
                            waterRecord.cupSize
                        }
                    }
                }
            }
        }
    }

    fun updateWaterCapacity(context: Context, waterCapacity: WaterCapacity) {
        val currentTimeMillis = System.currentTimeMillis()
        var isExist = false
        for (i in waterCapacities.indices) {
            val capacity1 = waterCapacities[i]
            if (capacity1.id == waterCapacity.id) {
                isExist = true
                capacity1.state = 1
                if (capacity1.isCapacityTypeDefault) {
                    capacity1.capacityType = 2
                }
                if (capacity1.capacityType == 2) {
                    drinkTarget.periodLength = capacity1.capacityUnit
                    drinkTarget.startDay = capacity1.capacityVolume
                    drinkTarget.endTime = currentTimeMillis
                }
                drinkTarget.cycleLength = i
                drinkTarget.startTime = currentTimeMillis
            } else {
                capacity1.state = 0
            }
            capacity1.lastEditTimestamp = System.currentTimeMillis()
        }

        if (waterCapacity.capacityUnit == 1 && UnitAmounts.getTinyAmounts().contains(waterCapacity.capacityVolume)) {
            // 判断是否过时的数据再次进行数据转换
            waterCapacity.capacityVolume = when (waterCapacity.capacityVolume) {
                1 -> 50
                3 -> 100
                6 -> 200
                10 -> 300
                16 -> 500
                else -> waterCapacity.capacityVolume
            }
            waterCapacity.capacityUnit = 0
        }
        if (!isExist) {
            if (waterCapacity.capacityType == 2) {
                drinkTarget.periodLength = waterCapacity.capacityUnit
                drinkTarget.startDay = waterCapacity.capacityVolume
                drinkTarget.cycleLength = 5
                drinkTarget.endTime = currentTimeMillis
                drinkTarget.startTime = currentTimeMillis
            }
            waterCapacities.add(waterCapacity)
        }
        currentCupCapacity = if (WaterPlanPrefs.capacityUnit != waterCapacity.capacityUnit) {
            if (waterCapacity.capacityUnit == 0) {
                waterCapacity.capacityVolume.mlToFlOzTable()
            } else {
                waterCapacity.capacityVolume.flOzToMlTable()
            }
        } else {
            waterCapacity.capacityVolume
        }
        cupIconRes = getCapacityPreviewIconRes(waterCapacity)
        GlobalScope.launch {
            AppPrefs.saveString(context, StringDecoder.decode("", ""), drinkTarget.toJson().toString())
            LogUtils.log(StringDecoder.decode("", ""), "updateWaterCapacity =" + drinkTarget.toJson())
        }
        WaterAppWidget.updateWidget(context)
    }

    @Synchronized
    fun saveDrinkTarget(context: Context, targetIntensity: Int, sleepHours: Int, needUpdateDrop: Boolean) {
        drinkTarget.intensity = targetIntensity
        drinkTarget.sleepHours = sleepHours
        AppPrefs.saveString(context, StringDecoder.decode("", ""), drinkTarget.toJson().toString())
        if (needUpdateDrop) {
            syncDrinkDataToStore(context)
            WaterAppWidget.updateWidget(context)
        }
    }

    @Synchronized
    fun addWaterRecord(context: Context, cupUnit: Int, cupSize: Int) {
        val currentTimeMillis = TimeUtils2.getCurrentMillis()
        val waterRecord = WaterRecord(
            currentTimeMillis,
            TimeUtils2.startOfDay(currentTimeMillis),
            cupSize,
            cupUnit
        )
        waterRecords.add(waterRecord)
        GlobalScope.launch {
            waterRecordDao.insert(waterRecord)
            isChangingData = false
        }
        todayDrinkCapacity += cupSize
        syncDrinkDataToStore(context)
        WaterAppWidget.updateWidget(context)
    }

    // 检查是否需要更新数据
    fun updateDataIfNeeded(context: Context) {
        if (TimeUtils2.isSameDay(lastUpdateDate, TimeUtils2.getCurrentMillis())) {
            return
        }
        AppLog.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        updateData(context)
    }

    @Synchronized
    fun deleteWaterRecord(context: Context, waterRecord: WaterRecord) {
        GlobalScope.launch {
            waterRecordDao.delete(waterRecord)
            isChangingData = false
            AppLog.log(
                StringDecoder.decode("", ""),
                "deleteWaterRecord isChangeingWaterData=$isChangingData"
            )
        }
        var cupSize = waterRecord.cupSize
        cupSize = if (waterRecord.cupUnit != WaterPlanPrefs.capacityUnit) {
            if (WaterPlanPrefs.capacityUnit == 0) {
                waterRecord.cupSize.flOzToMlTable()
            } else {
                waterRecord.cupSize.mlToFlOzTable()
            }
        } else {
            cupSize
        }
        todayDrinkCapacity -= cupSize
        waterRecords.remove(waterRecord)
        if (todayDrinkCapacity < 0) {
            todayDrinkCapacity = 0
        }
        syncDrinkDataToStore(context)
        WaterAppWidget.updateWidget(context)
    }

    fun getCapacityIconRes(capacity: WaterCapacity): Int {
        var imgId = R.drawable.ic_capacity_custom_default
        if (capacity.capacityType == 1) {
            return when (capacity.capacityVolume) {
                50 -> R.drawable.ic_capacity_50_default
                100 -> R.drawable.ic_capacity_100_default
                200 -> R.drawable.ic_capacity_200_default
                300 -> R.drawable.ic_capacity_300_default
                500 -> R.drawable.ic_capacity_500_default
                else -> imgId
            }
        }
        return imgId
    }

    fun formatCapacityText(context: Context, capacityNum: String): String {
        return if (WaterPlanPrefs.capacityUnit == 0) {
            if (MultiLanguageUtil.isRightToLeft(context)) { // 针对阿拉伯语翻转的终极解决方案
                appendMlUnit(context, "") + " " + capacityNum + " "
            } else {
                appendMlUnit(context, capacityNum)
            }
        } else {
            if (MultiLanguageUtil.isRightToLeft(context)) {
                appendFlOzUnit(context, "") + " " + capacityNum + " "
            } else {
                appendFlOzUnit(context, capacityNum)
            }
        }
    }

    fun getCapacityPreviewIconRes(capacity: WaterCapacity): Int {
        var imgId = R.drawable.ic_capacity_cup_custom
        if (capacity.capacityType == 1) {
            return when (capacity.capacityVolume) {
                50 -> R.drawable.ic_capacity_cup_50
                100 -> R.drawable.ic_capacity_cup_100
                200 -> R.drawable.ic_capacity_cup_200
                300 -> R.drawable.ic_capacity_cup_300
                500 -> R.drawable.ic_capacity_cup_500
                else -> imgId
            }
        }
        return imgId
    }

    // 单位切换后重新加载数据
    fun onUnitChange(context: Context) {
        AppLog.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        GlobalScope.launch {
            try {
                updateData(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
