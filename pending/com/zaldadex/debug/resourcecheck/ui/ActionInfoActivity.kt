/*
 * Builds a scrollable debug screen for one action of a workout from intent extras. It shows a
 * header, an optional demo video and cover, the latest stored check results, and the script text
 * with tap-to-play speech. onCreate returns early unless AppConfig is ready, reads the config
 * holder once and caches its TTS player, then adds sections in a fixed order to a vertical
 * LinearLayout inside a ScrollView. Data-source, video and TTS calls are wrapped in runCatching,
 * so a failure falls back to a default or an empty view. The video and TTS players used here are
 * released in onDestroy.
 */
package com.zaldadex.debug.resourcecheck.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.CheckDimension
import api.LessonItem
import api.TtsPlayer
import api.VideoPlayerProvider
import config.AppConfig
import repo.ResourceCheckRepo
import widget.ViewFactory

/**
 * 单动作信息页：
 *  1. 演示视频（[AppConfig.ConfigHolder.videoPlayer]，未注入则显示提示）
 *  2. 封面图（[AppConfig.ConfigHolder.dataSource]）
 *  3. 上一次检查结果（从 [ResourceCheckRepo] 按 workoutId + actionId 取）
 *  4. 文案：原文 + TTS 试听（未注入 TTS = 纯展示）
 */
class ActionInfoActivity : AppCompatActivity() {

    /**
     * Assigned only after the readiness check, so no code that runs before that point may read it.
     */
    private lateinit var cfg: AppConfig.ConfigHolder

    // 进入页面时取一次；为 null 表示不能试听
    private var ttsPlayer: TtsPlayer? = null

    // 当前页面创建的播放器，在 onDestroy 中释放
    private var videoPlayer: VideoPlayerProvider.VideoPlayer? = null

    /**
     * Filled from intent extras; a missing extra leaves 0 or an empty value, and an actionId of 0
     * also matches the workout-level check items in addResultSection.
     */
    private var workoutId = 0L
    private var day = 0
    private var actionId = 0
    private var name = ""
    private var intro = ""
    /**
     * Each tip becomes a numbered line, but only the raw tip text is passed to TTS.
     */
    private var tips: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 未就绪直接关闭本页。
        if (!AppConfig.isReady()) {
            // Finishing here leaves ttsPlayer and videoPlayer null, so the later onDestroy
            // releases nothing.
            finish()
            return
        }

        cfg = AppConfig.loadConfig()
        // Read once; every later hasTts check, and so every label colour and click listener,
        // depends on this value.
        ttsPlayer = cfg.ttsPlayer()

        workoutId = intent.getLongExtra("workout_id", 0L)
        day = intent.getIntExtra("day", 0)
        actionId = intent.getIntExtra("action_id", 0)
        // With actionId 7 and no name extra, the header reads "#7  动作 7".
        name = intent.getStringExtra("name") ?: "动作 $actionId"
        intro = intent.getStringExtra("intro") ?: ""
        tips = intent.getStringArrayListExtra("tips") ?: emptyList()

        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(14), dp(14), dp(14), dp(14))
        }
        col.addView(ViewFactory.createHeader(this, "#$actionId  $name"))

        // 只有真人视频课程才有演示视频和封面；查询失败按没有处理。
        val hasVideo = runCatching { cfg.dataSource().hasVideo(workoutId) }.getOrDefault(false)
        if (hasVideo) {
            // A failing name lookup still shows the section, labelled with "-".
            val demoName = runCatching { cfg.dataSource().demoName(workoutId) }
                .getOrDefault("-")
            col.addView(createSectionTitle("演示视频（$demoName）"))
            // Building the container also starts playback right away.
            col.addView(createPlayerContainer())

            col.addView(createSectionTitle("封面（ZoeGlide 解密）"))
            col.addView(createCoverImage())
        } else {
            col.addView(
                createErrorText(
                    "该课程非真人视频课程——无演示视频/封面（2D 动画见结构检查）。"
                )
            )
        }

        // 上一次检查结果
        addResultSection(col)

        // 文案 + TTS
        addScriptSection(col)

        val scroll = ScrollView(this).apply {
            setBackgroundColor(ViewFactory.color("#F4F6FA"))
            addView(col)
        }
        setContentView(scroll)
    }

    /**
     * Splits the stored items for this workout into action-level items and workout-level items
     * (actionId 0), and adds nothing when both lists are empty.
     */
    private fun addResultSection(col: LinearLayout) {
        val workoutItems = ResourceCheckRepo.items().filter { it.workoutId == workoutId }
        val actionItems = workoutItems.filter { it.actionId == actionId }
        val workoutLevelItems = workoutItems.filter { it.actionId == 0 }

        if (actionItems.isEmpty() && workoutLevelItems.isEmpty()) {
            return
        }

        val section = ViewFactory.createLayout(this)
        section.addView(
            TextView(this).apply {
                text = "检查结果（最近一次）"
                setTypeface(null, Typeface.BOLD)
                textSize = 14f
            }
        )

        // Maps each of the three statuses to an icon; used for single items.
        fun statusIcon(s: LessonItem.ItemStatus) = when (s) {
            LessonItem.ItemStatus.READY -> "✅"
            LessonItem.ItemStatus.MISSING -> "❌"
            LessonItem.ItemStatus.NOT_APPLICABLE -> "➖"
        }
        // Ignores NOT_APPLICABLE items: [READY, NOT_APPLICABLE] gives ✅, [NOT_APPLICABLE] alone
        // gives ➖, and [READY, MISSING] gives ❌.
        fun summarize(items: List<LessonItem>): String {
            val applicable = items.filter { it.status != LessonItem.ItemStatus.NOT_APPLICABLE }
            return when {
                applicable.isEmpty() -> "➖"
                applicable.all { it.status == LessonItem.ItemStatus.READY } -> "✅"
                else -> "❌"
            }
        }

        // 结构+2D 的结果记在整课级（actionId = 0）。
        workoutLevelItems.find { it.dimension == CheckDimension.STRUCTURE }?.let {
            section.addView(createInfoText("📦 结构+2D（整课）: ${statusIcon(it.status)}"))
        }

        // 动作简介
        actionItems.filter { it.dimension == CheckDimension.ACTION_INTRO }.let { items ->
            if (items.isNotEmpty()) {
                section.addView(createInfoText("📝 动作简介: ${summarize(items)}"))
            }
        }

        // 封面
        actionItems.filter { it.dimension == CheckDimension.COVER }.let { items ->
            if (items.isNotEmpty()) {
                // Only the first MISSING item's fileName is appended, for example "  (a.jpg)";
                // nothing is appended when that item has no fileName.
                val missingItem = items.find { it.status == LessonItem.ItemStatus.MISSING }
                val missingHint = missingItem?.fileName?.let { "  ($it)" } ?: ""
                section.addView(createInfoText("🖼 封面: ${summarize(items)}$missingHint"))
            }
        }

        // 视频
        actionItems.filter { it.dimension == CheckDimension.VIDEO }.let { items ->
            if (items.isNotEmpty()) {
                val missingItem = items.find { it.status == LessonItem.ItemStatus.MISSING }
                val missingHint = missingItem?.fileName?.let { "  ($it)" } ?: ""
                // Takes the demoName of the first video item that has one.
                val demoName = items.find { it.demoName != null }?.demoName
                val namePart = demoName?.let { " ($it)" } ?: ""
                section.addView(createInfoText("🎬 真人视频$namePart: ${summarize(items)}$missingHint"))
            }
        }

        // 语音（每条独立显示）
        actionItems.filter { it.dimension == CheckDimension.TTS }
            .sortedWith(compareBy({ it.label ?: "" }, { it.ttsKey }))
            .forEach { item ->
                val txtKey = item.ttsKey.removePrefix("tts:").removePrefix("tts").ifBlank { "-" }
                // Items are sorted by label, then by ttsKey, with a null label sorting as an empty
                // string and so first. The shown key drops a leading "tts:" and then a leading
                // "tts", so "tts:intro" becomes "intro", and a blank result shows "-".
                val langLabel = item.label ?: "-"
                // Appended without brackets and left empty when there is no fileName.
                val missingSuffix = item.fileName ?: ""
                section.addView(createInfoText("🔊 $langLabel · $txtKey: ${statusIcon(item.status)} $missingSuffix"))
            }

        // Can hold only the title when the items match none of the dimensions shown above, such as
        // workout-level items with no STRUCTURE entry.
        col.addView(section)
    }

    /** 视频播放区域；未注入播放器时显示提示文字。 */
    private fun createPlayerContainer(): View {
        val container = FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(220)
            ).also { it.topMargin = dp(4) }
            setBackgroundColor(Color.parseColor("#000000"))
        }

        // Without an injected provider, the black box shows only a placeholder text.
        val player = cfg.videoPlayer()
        if (player == null) {
            container.addView(TextView(this).apply {
                text = "未注入 VideoPlayerProvider"
                setTextColor(Color.WHITE)
            })
        } else {
            // If createVideoView throws, videoPlayer stays null and nothing is released later. A
            // failing start is swallowed, but the player is still kept so that onDestroy releases
            // it.
            val view = runCatching { player.createVideoView(container) }.getOrNull()
            videoPlayer = view
            view?.let {
                runCatching {
                    it.start(workoutId, day, actionId)
                }
            }
        }
        return container
    }

    /** 封面图（独立一节）。 */
    private fun createCoverImage(): View {
        return ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(180)
            ).also { it.topMargin = dp(4) }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.parseColor("#ECEFF1"))
            runCatching {
                // Passes the activity and this ImageView to the data source; on failure the grey
                // background stays empty.
                cfg.dataSource().loadCover(this@ActionInfoActivity, this, workoutId, actionId)
            }
        }
    }

    private fun addScriptSection(col: LinearLayout) {
        val section = ViewFactory.createLayout(this)
        // Affects only the title hint; createBodyText checks hasTts on its own.
        val ttsAvailable = hasTts()

        section.addView(
            TextView(this).apply {
                text = buildString {
                    append("文案（当前语言")
                    append(
                        if (ttsAvailable) " · 点蓝色试听（当前音色）"
                        else "（无法试听）"
                    )
                    append("）")
                }
                setTypeface(null, Typeface.BOLD)
                textSize = 14f
            }
        )

        // 名称
        section.addView(createSubtitleText("名称"))
        // The name line is also playable when TTS is present.
        section.addView(createBodyText(name, 14f))

        // 动作说明
        section.addView(createSubtitleText("动作说明"))
        // A blank intro shows a grey placeholder that has no speaker icon and cannot be clicked.
        section.addView(
            createBodyText(
                intro.ifBlank { "（无动作说明）" },
                13f,
                intro.isBlank()
            )
        )

        // 教练训话（带编号）
        section.addView(createSubtitleText("教练训话（${tips.size}）"))
        if (tips.isEmpty()) {
            // Marked blank so the placeholder is never spoken.
            section.addView(createBodyText("（无教练训话）", 13f, true))
        } else {
            // The second tip "Keep back straight" shows as "🔊 2. Keep back straight" when TTS is
            // present, but a tap plays only "Keep back straight".
            tips.forEachIndexed { idx, tip ->
                section.addView(createBodyText("${idx + 1}. $tip", 13f, ttsText = tip))
            }
        }

        col.addView(section)
    }

    /**
     * Headings for the video and cover parts; the top padding separates them from the content
     * above.
     */
    private fun createSectionTitle(text: String): TextView =
        TextView(this).apply {
            this.text = text
            setPadding(0, dp(14), 0, dp(4))
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ViewFactory.color("#1B2330"))
        }

    private fun createErrorText(text: String): TextView =
        TextView(this).apply {
            this.text = text
            setPadding(0, dp(10), 0, 0)
            setTextColor(ViewFactory.color("#E23D3D"))
        }

    private fun createInfoText(text: String): TextView =
        TextView(this).apply {
            this.text = text
            textSize = 13f
            setTextColor(ViewFactory.color("#1B2330"))
            setPadding(0, dp(2), 0, dp(2))
        }

    private fun createSubtitleText(text: String): TextView =
        TextView(this).apply {
            this.text = text
            setPadding(0, dp(8), 0, 0)
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ViewFactory.color("#6B7688"))
        }

    /**
     * A blank text is grey, with no icon and no listener. Otherwise, with TTS it is blue, prefixed
     * with a speaker icon, and a tap plays ttsText, which defaults to the shown text. Without TTS
     * it is plain dark text.
     */
    private fun createBodyText(
        text: String,
        sizeSp: Float,
        blank: Boolean = false,
        ttsText: String = text
    ): TextView =
        TextView(this).apply {
            this.text = if (hasTts() && !blank) "🔊 $text" else text
            textSize = sizeSp
            setTextColor(ViewFactory.color("#1B2330"))
            if (blank) {
                // Overrides the default colour set on the line above.
                setTextColor(ViewFactory.color("#98A2B3"))
            } else if (hasTts()) {
                setTextColor(ViewFactory.color("#3B5BFE"))
                setOnClickListener { playTts(ttsText) }
            }
            setPadding(0, dp(3), 0, dp(3))
        }

    /** 点蓝色文本 = 试听。 */
    private fun playTts(text: String) {
        // Returns silently when no player is present or the text is blank; the empty callback
        // ignores playback completion.
        val tts = ttsPlayer ?: return
        if (text.isBlank()) return
        runCatching {
            tts.play(this, text) {}
        }
    }

    /**
     * Fixed for the activity's lifetime, because ttsPlayer is set only in onCreate.
     */
    private fun hasTts(): Boolean = ttsPlayer != null

    /**
     * Truncates rather than rounds: at density 2.75, dp(14) is 38.5, which becomes 38 px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    override fun onDestroy() {
        super.onDestroy()
        runCatching {
            // Release failures are swallowed; the TTS stop and release calls below are not wrapped
            // in runCatching.
            videoPlayer?.release()
        }
        ttsPlayer?.stop(); ttsPlayer?.release(this)
    }

    companion object
}
