package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.util.Log
import app.video.VideoFileResolver
import downloads.model.DownloadedVideo
import helper.WorkoutHelper
import app.remoteconfig.VideoConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.suspendCoroutine
import com.google.gson.avo.WorkoutVo
import app.remoteconfig.VideoDownloadHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.strings.StringDecoder
import workout.WorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog

/**
 * 下载管理器 - 负责 Plan 课程的精细化删除和共享动作保护
 *
 * 核心功能：
 * 1. 精细化删除：只删除 Plan 课程中的独有动作，保留共享动作
 * 2. 共享动作保护：检查其他课程和 Plan 中是否也使用了该动作
 * 3. 独立计算：对于 Plan 课程，独有动作 = 当前 Plan 包含的动作 - 其他已下载课程包含的动作
 */
class DownloadManager {

    companion object {
        private var instance: DownloadManager? = null
        private lateinit var appContext: Context

        @Synchronized
        fun getInstance(context: Context): DownloadManager {
            appContext = context.applicationContext
            return instance ?: DownloadManager().also { instance = it }
        }
    }

    private fun getContext(): Context = appContext

    /**
     * The courses whose action videos are on this device, one entry each (id is the course id),
     * with the size of their video files; plans list their complete days.
     */
    suspend fun getDownloadedVideos(): List<DownloadedVideo> = withContext(Dispatchers.IO) {
        WorkoutCatalog.getFullIdList(true).distinct().filter { checkWorkoutActuallyDownloaded(it) }.map { courseId ->
            val param = ResourceGate.getConfig(courseId)
            val files = if (courseId == 2277L) getRealPlanVideoInfoFor().orEmpty() else getCourseActionIds(courseId).map {
                VideoFileResolver.getVideoFile(getContext(), it, VideoConfigManager.getLocalVersion(it, false, param), false, param)
            }.filter { it.exists() }
            DownloadedVideo(
                id = courseId.toString(),
                workoutId = courseId,
                filePath = VideoFileResolver.getVideoDir(getContext(), false, param).path,
                fileSize = files.sumOf { it.length() },
                downloadedDays = if (WorkoutCatalog.isSpecialId(courseId) && courseId != 2277L) getDetailedDaysInfoFor(courseId).keys.toList() else null
            )
        }
    }

    /** Deletes the videos of the courses named by id, keeping the actions other downloaded courses use. */
    suspend fun deleteFilesByName(names: List<String>) = withContext(Dispatchers.IO) {
        val courseIds = names.mapNotNull { it.toLongOrNull() }.toSet()
        for (courseId in courseIds) {
            if (WorkoutCatalog.isSpecialId(courseId)) {
                deletePlanCourse(courseId, courseIds)
                continue
            }
            val kept = WorkoutCatalog.getFullIdList(true).distinct()
                .filter { it !in courseIds && isCourseDownloadedFor(it) }
                .flatMap { getCourseActionIds(it) }.toSet()
            deleteActionFilesFor(getCourseActionIds(courseId).filter { it !in kept })
        }
    }

    suspend fun clearAllDownloads() = ActionVideoDeleteHelper.clearAllDownloads(getContext())

    /** The tai chi plan's videos kept in the cache folder, null when there are none. */
    private fun getRealPlanVideoInfoFor(): List<File>? =
        StorageDirs.getSecondaryDir(getContext()).listFiles()?.filter { it.isFile && it.name.startsWith("2277_") }?.ifEmpty { null }

    private suspend fun checkWorkoutDownloadedFor(courseId: Long): Boolean {
        val actionIds = loadCourse(courseId)?.actionIdList
        return !actionIds.isNullOrEmpty() && VideoDownloadHelper.hasAllVideos(getContext(), actionIds, false, ResourceGate.getConfig(courseId))
    }

    private suspend fun isCourseDownloadedFor(courseId: Long): Boolean = checkWorkoutActuallyDownloaded(courseId)

    /** Day number (from 1) to its actions, for the days of a plan whose videos are all here. */
    private fun getDetailedDaysInfoFor(courseId: Long): Map<Int, List<Int>> =
        WorkoutRepository.getInstance().getDayList(getContext(), courseId).withIndex().mapNotNull { (index, dayVo) ->
            val actionIds = dayVo.dayList.map { it.actionId }
            if (actionIds.isNotEmpty() && VideoDownloadHelper.hasAllVideos(getContext(), actionIds, false, ResourceGate.getConfig(courseId))) index + 1 to actionIds else null
        }.toMap()

    /** The actions of a course whose videos are here. */
    private suspend fun getDownloadedDayIdsFor(courseId: Long): List<Int> = getCourseActionIds(courseId).filter {
        VideoDownloadHelper.hasAllVideos(getContext(), listOf(it), false, ResourceGate.getConfig(courseId))
    }

    private suspend fun getCourseActionIds(courseId: Long): List<Int> = when {
        courseId == 2277L -> emptyList()
        WorkoutCatalog.isSpecialId(courseId) -> WorkoutRepository.getInstance().getDayList(getContext(), courseId).flatMap { day -> day.dayList.map { it.actionId } }.distinct()
        else -> loadCourse(courseId)?.actionIdList ?: emptyList()
    }

    /** Deletes the downloaded files of the actions and their decoded copies, of each quality and config. */
    private fun deleteActionFilesFor(actionIds: List<Int>) {
        for (param in ResourceGate.configList.filter { it.indexConfig == null }) for (highQuality in listOf(true, false)) for (id in actionIds) {
            val version = VideoConfigManager.getLocalVersion(id, highQuality, param)
            VideoFileResolver.getVideoFile(getContext(), id, version, highQuality, param).delete()
            VideoFileResolver.store.getCachedFile(getContext(), id, version, highQuality, param).delete()
        }
    }

    private suspend fun loadCourse(courseId: Long): WorkoutVo? = suspendCoroutine { continuation ->
        val callback = CourseLoadCallback(courseId, continuation)
        val workoutVo = WorkoutHelper.getInstance().getWorkoutVo(getContext(), courseId, 0)
        if (workoutVo != null) callback.onSuccess(workoutVo) else callback.onError("no workout data")
    }

    
    /**
     * 检查课程是否实际下载完成
     * 
     * 对于 Plan 课程：检查是否有某一天的视频完整
     * 对于普通课程：交由 checkWorkoutDownloadedFor 检查
     */
    private suspend fun checkWorkoutActuallyDownloaded(courseId: Long): Boolean {
        return try {
            if (WorkoutCatalog.isSpecialId(courseId)) {
                // Plan 课程：任意一天视频完整即视为已下载
                val emptyOutlineVideoId = 2277L
                if (courseId == emptyOutlineVideoId) {
                    // 特殊处理：太极视频
                    getRealPlanVideoInfoFor() != null
                } else {
                    val context = getContext()
                    val workoutRepository = WorkoutRepository.getInstance()
                    val allPlanDays = workoutRepository.getDayList(context,courseId)
                    if (allPlanDays.isNullOrEmpty()){
                        false
                    }else{
                        allPlanDays.forEach {dayVo->
                            val actionIds = dayVo.dayList?.map { it.actionId }?: emptyList()
                            if(actionIds.isNotEmpty()){
                                if(VideoDownloadHelper.hasAllVideos(context,actionIds,false,ResourceGate.getConfig(courseId))){
                                    return true
                                }
                            }
                        }
                        false
                    }
                }
            } else {
                // 普通课程
                checkWorkoutDownloadedFor(courseId)
            }
        }catch (e:Exception){
            Log.e(StringDecoder.decode("", ""), "检查课程 $courseId 实际下载状态失败",e)
            false
        }
    }

    /**
     * 精细化删除 Plan 课程的独有视频
     *
     * @param courseId Plan 课程 ID
     * @param keptActionIds 待删除的课程 ID（统计共享动作时跳过这些课程）
     */
    suspend fun deletePlanCourse( courseId: Long, keptActionIds: Set<Long>) {
        try{
            Log.d(StringDecoder.decode("", ""), "========== 开始删除 Plan 课程 $courseId ==========")

            // 特殊处理：太极 Plan（courseId = 2277）
            if (courseId == 2277L) {
                Log.d(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                val (fileCount, dirCount) = ActionVideoDeleteHelper.deleteTaiChiVideos(getContext())
                Log.d(StringDecoder.decode("", ""), "太极视频删除完成: $fileCount 个文件, $dirCount 个目录")
                Log.d(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                return
            }

            // 普通 Plan：获取所有天数的动作 ID
            val workoutRepository = WorkoutRepository.getInstance()
            val allPlanDays = workoutRepository.getDayList(getContext(), courseId)
            if (allPlanDays.isNullOrEmpty()) {
                Log.w(StringDecoder.decode("", ""), "Plan 课程 $courseId 没有天数数据")
                return
            }

            // Step 1: 收集当前 Plan 包含的所有动作
            val planActionIds = allPlanDays.asSequence()
                .flatMap { dayVo ->
                    dayVo.dayList?.map { it.actionId } ?: emptyList()
                }.toSet()
            
            if (planActionIds.isEmpty()) {
                Log.d(StringDecoder.decode("", ""), "Plan 课程 $courseId 没有动作")
                return
            }

            Log.d(StringDecoder.decode("", ""), "Plan 课程 $courseId 包含 ${planActionIds.size} 个动作: $planActionIds")

            // Step 2: 收集其他课程和其他 Plan 使用的动作（仅实际已下载的）
            // 其他已下载课程的动作
            val actionsFromEnteredCourses = mutableSetOf<Int>()

            WorkoutCatalog.getFullIdList(true).forEach { otherCourseId ->
                when {
                    // 跳过待删除的课程
                    keptActionIds.contains(otherCourseId)-> {
                        Log.d(StringDecoder.decode("", ""), "⏭️ 跳过待删除课程 $otherCourseId")
                    }

                    // 已下载的课程
                    isCourseDownloadedFor(otherCourseId) -> {
                        // 检查其他 Plan 课程详细的下载情况
                        if (WorkoutCatalog.isSpecialId(otherCourseId) && otherCourseId != 2277L) {// 对于 Plan 课程，按天统计实际下载的动作
                            Log.d(StringDecoder.decode("", ""), "🔍 检查其他 Plan 课程 $otherCourseId 的下载详情...")
                            
                            // 逐天检查
                            val detailedDaysInfo = getDetailedDaysInfoFor(otherCourseId)
                            Log.d(StringDecoder.decode("", ""), "  📅 已下载天数: ${detailedDaysInfo.size} 天")
                            
                            // 逐天遍历，收集所有动作
                            detailedDaysInfo.forEach { (dayNumber, dayActionIds) ->
                                Log.d(StringDecoder.decode("", ""), "    Day $dayNumber: ${dayActionIds.size} 个动作 -> $dayActionIds")
                                actionsFromEnteredCourses.addAll(dayActionIds)
                            }
                        } else {
                            // 对于普通课程，收集实际已下载的动作
                            val downloadedActionIds = getDownloadedDayIdsFor(otherCourseId)
                            Log.d(StringDecoder.decode("", ""), "其他课程 $otherCourseId 实际下载了 ${downloadedActionIds.size} 个动作 : $downloadedActionIds")
                            actionsFromEnteredCourses.addAll(downloadedActionIds)
                        }
                    }
                }
            }
            
            // Step 3: 独立计算 Plan 课程的独有动作
            // 独有动作 = Plan 动作中，不在其他已下载课程中的动作
            val uniqueActionsInPlan = planActionIds.toList().filter { actionId ->
                !actionsFromEnteredCourses.contains(actionId)
            }
            
            Log.d(StringDecoder.decode("", ""), "🎯 独有动作 (${uniqueActionsInPlan.size}个): $uniqueActionsInPlan")
            Log.d(StringDecoder.decode("", ""), "🔗 共享动作 (${planActionIds.size - uniqueActionsInPlan.size}个:$planActionIds) (将保留)")
            
            // Step 4: 删除独有动作的视频文件
            if (uniqueActionsInPlan.isNotEmpty()) {
                Log.d(StringDecoder.decode("", ""), "🗑️ 开始删除 ${uniqueActionsInPlan.size} 个独有动作的视频...")
                deleteActionFilesFor(uniqueActionsInPlan)
            } else {
                Log.d(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }

            Log.d(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            
        }catch (e:Exception){
            Log.e(StringDecoder.decode("", ""), "删除 Plan 课程 $courseId 失败", e)
            e.printStackTrace()
        }
    }
    
    /**
     * 课程编排加载回调
     */
    private class CourseLoadCallback(
        private val courseId: Long,
        private val continuation: Continuation<WorkoutVo?>
    ) : WorkoutRepository.WorkoutListener {

        override fun onSuccess(result: WorkoutVo?) {
            // 成功加载课程数据
            if (result != null && result.dataList != null) {
                val totalActions = result.actionIdList?.size ?: 0
                Log.d(StringDecoder.decode("", ""), "课程 $courseId 编排加载成功，包含 $totalActions 个动作 :${result.actionIdList}")
            }
            continuation.resume(result)
        }

        override fun onError(error: String) {
            // 加载失败时返回 null
            Log.w(StringDecoder.decode("", ""), "课程 $courseId 编排加载失败: $error")
            continuation.resume(null)
        }
    }
}
