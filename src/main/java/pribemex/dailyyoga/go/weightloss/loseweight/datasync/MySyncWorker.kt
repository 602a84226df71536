package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import files.FileNameUtils
import anim.WorkoutSyncMerger
import android.content.Context
import app.log.LogWriter2
import app.strings.StringDecoder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.WorkoutDao
import java.io.File
import java.util.Collections
import login.getMergedDataFile
import login.getRemoteDataFile
import org.json.JSONArray
import org.json.JSONObject
import sync.zip.SyncLog
import sync.zip.ZipSyncUserDataWorker
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EditReplaceWorkoutPlanSp
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StoredValuePrefs
import logging.Logger

class MySyncWorker : ZipSyncUserDataWorker() {


    private fun syncWorkouts2(): Int {
        val workoutSyncFileName = workoutSyncFile2
        val workoutLocalFile = getRemoteDataFile(context, workoutSyncFileName)
        val workoutMergedFile = getMergedDataFile(context, workoutSyncFileName)
        val workoutLocalList = WorkoutDao.queryWorkouts(context, true, 2)!!
        return syncWorkoutList(workoutLocalList, workoutLocalFile, workoutMergedFile)
    }

    private fun syncWorkouts1(): Int {
        val workoutSyncFileName = workoutSyncFile1
        val workoutLocalFile = getRemoteDataFile(context, workoutSyncFileName)
        val workoutMergedFile = getMergedDataFile(context, workoutSyncFileName)
        val workoutLocalList = WorkoutDao.queryWorkouts(context, true, 1)!!
        return syncWorkoutList(workoutLocalList, workoutLocalFile, workoutMergedFile)
    }

    private fun syncWorkouts0(): Int {
        val workoutSyncFileName = workoutSyncFile0
        val workoutLocalFile = getRemoteDataFile(context, workoutSyncFileName)
        val workoutMergedFile = getMergedDataFile(context, workoutSyncFileName)
        val workoutLocalList = WorkoutDao.queryWorkouts(context, true, 0)!!
        return syncWorkoutList(workoutLocalList, workoutLocalFile, workoutMergedFile)
    }

    private fun syncWorkoutList(workoutLocalList: MutableList<TdWorkout>, workoutLocalFile: File, workoutMergedFile: File): Int {
        Collections.sort(workoutLocalList) { w1: TdWorkout?, w2: TdWorkout? ->
            if (w1 != null && w2 != null) w1.id.compareTo(w2.id) else 0
        }
        val workoutLocalArray = JSONArray()
        try {
            for (w in workoutLocalList) {
                if (w != null) workoutLocalArray.put(w.toJson())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val workoutLocalJson = workoutLocalArray.toString()

        val workoutRemoteJson = FileNameUtils.readText(workoutLocalFile)
        LogUtils.log(StringDecoder.decode("", ""), "Workout localJson=$workoutLocalJson")
        LogUtils.log(StringDecoder.decode("", ""), "Workout remoteJson=$workoutRemoteJson")
        if (workoutLocalJson == workoutRemoteJson) {
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            return 0
        }
        if (workoutRemoteJson.isNotEmpty()) {
            // 进行合并
            LogUtils.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            val mergedWorkoutArray = WorkoutDataMerger.getInstance().mergeWorkouts(context, JSONArray(workoutRemoteJson), workoutLocalArray)
            FileNameUtils.writeText(workoutMergedFile, mergedWorkoutArray.toString())
        } else {
            // 直接使用本地数据
            LogUtils.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            FileNameUtils.writeText(workoutMergedFile, workoutLocalJson)
        }
        return 1
    }

    private fun syncActions(): Int {
        val actionSyncFileName = actionFileName
        val actionLocalFile = getRemoteDataFile(context, actionSyncFileName)
        val actionMergedFile = getMergedDataFile(context, actionSyncFileName)

        val actionLocalList = CustomWorkoutManager.getAllWorkouts(context)
        val actionLocalArray = JSONArray()
        try {
            for (log in actionLocalList) {
                if (log != null) actionLocalArray.put(log.toJson())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val actionLocalJson = actionLocalArray.toString()

        val actionRemoteJson = FileNameUtils.readText(actionLocalFile)
        if (actionLocalJson == actionRemoteJson) {
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            return 0
        }
        if (actionRemoteJson.isNotEmpty()) {
            // 进行合并
            val mergedActionArray = WorkoutSyncMerger.mergeLogs(context, JSONArray(actionRemoteJson), actionLocalArray)
            FileNameUtils.writeText(actionMergedFile, mergedActionArray.toString())
        } else {
            // 直接使用本地数据
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            FileNameUtils.writeText(actionMergedFile, actionLocalJson)
        }
        return 1
    }


    private fun syncSettings(): Int {
        val settingsSyncFileName = settingsFileName
        val settingsLocalFile = getRemoteDataFile(context, settingsSyncFileName)
        val settingsMergedFile = getMergedDataFile(context, settingsSyncFileName)
        val settingsLocalStr = StoredValuePrefs.readString(StringDecoder.decode("", ""), "")!!
        val settingsLocalArray = if ((settingsLocalStr.isNotEmpty())) JSONArray(settingsLocalStr) else JSONArray()
        val settingsRemoteJson = FileNameUtils.readText(settingsLocalFile)
        if (settingsLocalStr == settingsRemoteJson) {
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            return 0
        }
        if (settingsRemoteJson.isNotEmpty()) {
            // 进行合并
            val mergedSettingsArray = WorkoutRecordMerger.getInstance()!!.mergeRecords(JSONArray(settingsRemoteJson), settingsLocalArray)
            FileNameUtils.writeText(settingsMergedFile, mergedSettingsArray.toString())
        } else if (settingsLocalStr.isNotEmpty()) {
            // 直接使用本地数据
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            FileNameUtils.writeText(settingsMergedFile, settingsLocalStr)
        }
        return 1
    }


    private fun syncPlanEdits(): Int {
        val editSyncFileName = editFileName
        val editLocalFile = getRemoteDataFile(context, editSyncFileName)
        val editMergedFile = getMergedDataFile(context, editSyncFileName)
        val editLocalJson = FileNameUtils.readText(editLocalFile)
        val editLocalObj = JSONObject()
        addEditedWorkout(context, editLocalObj)
        addReplaceActionMap(context, editLocalObj)
        val editLocalStr = editLocalObj.toString()

        if (editLocalStr == editLocalJson) {
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            return 0
        }
        if (editLocalJson.isNotEmpty()) {
            // 进行合并
            val editRemoteObj = JSONObject(editLocalJson)
            val mergedEditObj = JSONObject(editLocalJson)
            EditWorkoutMerger().merge(editRemoteObj, editLocalObj, mergedEditObj)

            ReplaceActionInPlanMerger().merge(editRemoteObj, editLocalObj, mergedEditObj)
            val mergedEditStr = mergedEditObj.toString()
            FileNameUtils.writeText(editMergedFile, mergedEditStr)
        } else {
            // 直接使用本地数据
            Logger.forTag(tag).debug(StringDecoder.decode("", ""))
            FileNameUtils.writeText(editMergedFile, editLocalStr)
        }
        return 1
    }


    /**
     * 同步通用数据
     */
    private fun syncCommon(): Int {
        val commonSyncFileName = commonFileName
        val commonLocalFile = getRemoteDataFile(context, commonSyncFileName)
        val commonMergedFile = getMergedDataFile(context, commonSyncFileName)
        val commonLocalJson = SyncDataManager.buildSyncJson(context)
        val commonRemoteJson = FileNameUtils.readText(commonLocalFile)
        LogUtils.log(tag, "CommonSp localCommonJson=$commonLocalJson")
        LogUtils.log(tag, "CommonSp remoteCommonJson=$commonRemoteJson")
        if (commonLocalJson == commonRemoteJson) {
            SyncLog.instance.info(StringDecoder.decode("", ""))
            return 0
        }
        if (commonRemoteJson.isNotEmpty()) {
            val mergedJson = SyncDataManager.mergeSyncData(context, commonRemoteJson, commonLocalJson)
            LogUtils.log(tag, "CommonSp mergedJson=$mergedJson")
            LogWriter2.logDefault(StringDecoder.decode("", ""))
            FileNameUtils.writeText(commonMergedFile, mergedJson)
        } else {
            // 直接使用本地数据
            LogUtils.log(tag, StringDecoder.decode("", ""))
            FileNameUtils.writeText(commonMergedFile, commonLocalJson)
        }

        return 1
    }

    private fun addReplaceActionMap(context: Context, jsonData: JSONObject) {
        // 获取所有替换记录
        val cardioId = 653L
        val strengthId = 654L
        val stretchId = 655L
        val liveworkoutId = 723L
        val discoverId = 2277L
        val exchangeId = 2276L

        val replaceActionMapCardio = EditReplaceWorkoutPlanSp(cardioId).replaceMap
        val replaceActionMapStrength = EditReplaceWorkoutPlanSp(strengthId).replaceMap
        val replaceActionMapStretching = EditReplaceWorkoutPlanSp(stretchId).replaceMap
        val replaceActionMapLiveworkout = EditReplaceWorkoutPlanSp(liveworkoutId).replaceMap
        val replaceActionMapDiscover = EditReplaceWorkoutPlanSp(discoverId).replaceMap
        val replaceActionMapExchange = EditReplaceWorkoutPlanSp(exchangeId).replaceMap

        // 将 HashMap 转换为 JSON 字符串
        val gson = GsonBuilder().create()

        val replaceActionMapJsonCardio = gson.toJson(replaceActionMapCardio, object : TypeToken<Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>() {}.type)
        jsonData.put(StringDecoder.decode("", ""), replaceActionMapJsonCardio)

        val replaceActionMapJsonStrength = gson.toJson(replaceActionMapStrength, object : TypeToken<Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>() {}.type)
        jsonData.put(StringDecoder.decode("", ""), replaceActionMapJsonStrength)

        val replaceActionMapJsonStretching = gson.toJson(replaceActionMapStretching, object : TypeToken<Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>() {}.type)
        jsonData.put(StringDecoder.decode("", ""), replaceActionMapJsonStretching)

        val replaceActionMapJsonLiveworkout = gson.toJson(replaceActionMapLiveworkout, object : TypeToken<Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>() {}.type)
        jsonData.put(StringDecoder.decode("", ""), replaceActionMapJsonLiveworkout)

        val replaceActionMapJsonDiscover = gson.toJson(replaceActionMapDiscover, object : TypeToken<Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>() {}.type)
        jsonData.put(StringDecoder.decode("", ""), replaceActionMapJsonDiscover)

        val replaceActionMapJsonExchange = gson.toJson(replaceActionMapExchange, object : TypeToken<Map<Int, EditReplaceWorkoutPlanSp.ReplaceEntry>>() {}.type)
        jsonData.put(StringDecoder.decode("", ""), replaceActionMapJsonExchange)


    }

    private fun addEditedWorkout(context: Context, jsonData: JSONObject) {

        val allData = CustomPlanPrefs.preferences.all
        val existPlans = if (allData is Map<*, *>) allData else null

        if (existPlans == null) {
            return
        }

        for (entry in existPlans.entries) {
            val planKey = entry.key as String
            val planId = (entry.value as Number).toLong()

            val sharedPreferences = context.getSharedPreferences(planKey, Context.MODE_PRIVATE)
            val name = sharedPreferences.getString(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            jsonData.put(planKey, name)
        }


        // 将 planKey 到 planId 映射表转换为 JSON 字符串
        val keyToPlanIdMapJson = GsonBuilder().create().toJson(existPlans, object : TypeToken<Map<String?, Long?>?>() {
        }.type)

        // 将映射表添加到 JSON 对象中
        jsonData.put(StringDecoder.decode("", ""), keyToPlanIdMapJson)
    }


    override fun mergeLocalData(): Int {
        var updated = 0
        updated += syncWorkouts0()
        updated += syncWorkouts1()
        updated += syncWorkouts2()
        updated += syncActions()
        updated += syncSettings()
        updated += syncPlanEdits()
        updated += syncCommon()
        return if (updated > 0) 1 else 0
    }

    companion object {
        @JvmField
        val tag = StringDecoder.decode("", "")

        @JvmField
        val commonFileName = StringDecoder.decode("", "")
        @JvmField
        val workoutSyncFile0 = StringDecoder.decode("", "")
        @JvmField
        val actionFileName = StringDecoder.decode("", "")
        @JvmField
        val workoutSyncFile1 = StringDecoder.decode("", "")
        @JvmField
        val workoutSyncFile2 = StringDecoder.decode("", "")
        @JvmField
        val settingsFileName = StringDecoder.decode("", "")
        @JvmField
        val editFileName = StringDecoder.decode("", "")
    }
}
