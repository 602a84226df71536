/*
 * Builds a resource check screen entirely in code: a collapsible configuration panel (check
 * dimensions, languages, courses, download switches), start and cancel buttons, progress and
 * summary text, three action buttons, a status filter row and a RecyclerView of course cards.
 * Selection state lives in parallel arrays on the activity (courseIds/courseSelected and
 * langCodes/langSelected). The dialogs edit copies of these arrays and write them back only on
 * confirm. startCheck turns that state into a CheckConfig, stores it in lastConfig and hands it to
 * ResourceCheckViewModel, and observeState draws each emitted state into the buttons, texts and
 * adapter. The re-download and export actions reuse lastConfig or the current selection, and
 * ResourceCheckConfig must already be initialized or the screen closes before any view exists.
 */
package com.zaldadex.debug.resourcecheck.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import k4.ResourceCheckConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import l4.CheckConfig
import l4.CheckDimension
import l4.CheckState
import l4.LessonItem
import l4.VoiceInfo
import n4.CourseCard
import n4.ResourceCheckRepo
import n4.ResourceCheckViewModel
import n4.StatusFilter
import n4.ZipExporter
import o4.CardAdapter
import o4.ViewFactory
import java.util.Locale

/**
 * 资源体检主界面。
 *
 * 职责：
 *  - 检查范围选择（课程 / 语言 / 检查维度）
 *  - [开始检查]/[取消] 按钮；进度 + 摘要 + RecyclerView
 *  - 点课程卡片 → [ActionDetailActivity]；通用 TTS 卡片 → 汇总弹窗
 *  - 过滤：全部 / 缺失 / 就绪
 *
 * 宿主需先调用 ResourceCheckConfig.init 注入数据源，否则本页提示后关闭。
 */
class ResourceCheckActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate only after the init check passes; observeState, the cancel button and
     * the filter buttons all read it, and none of them exist when onCreate returns early.
     */
    private lateinit var viewModel: ResourceCheckViewModel

    /**
     * Assigned in createContentView; observeState enables start only while the state is not
     * CHECKING and cancel only while it is.
     */
    private lateinit var startButton: Button
    private lateinit var cancelButton: Button
    /**
     * Both texts are rewritten by observeState on every state emission.
     */
    private lateinit var progressView: TextView
    private lateinit var summaryView: TextView
    /**
     * Filled by createContentView; startCheck and downloadMissingAudio also use configLayout and
     * toggleButton to collapse the panel, and courseButton stays null in generic-only mode because
     * no course section is built.
     */
    private var configLayout: LinearLayout? = null
    private var toggleButton: Button? = null
    private var courseButton: Button? = null
    private var langButton: Button? = null
    private var langHintView: TextView? = null
    /** 检查时下载缺失音频开关。 */
    private var downloadAudioCheck: CheckBox? = null
    /** 检查时下载缺失视频开关（很慢，默认关）。 */
    private var downloadVideoCheck: CheckBox? = null

    /** 最近一次执行时使用的配置（用于"下载缺失并重新检查"复用）。 */
    private var lastConfig: CheckConfig? = null

    /**
     * 仅通用 TTS 模式：由 intent extra `generic_only` 决定；
     * 未传该 extra → 默认智能体检模式。
     */
    private val genericOnly: Boolean by lazy {
        // Read once from the launching intent on first access; through isGenericOnly it decides
        // which sections createContentView builds and which branch startCheck takes.
        intent.getBooleanExtra("generic_only", false)
    }

    /** 检查维度复选框集合（动态勾选）。 */
    private val dimensionChecks = linkedMapOf<CheckDimension, CheckBox>()

    /** 课程多选：全部课程 id + 标签 + 是否选中，按下标对齐。 */
    private var courseIds: List<Long> = emptyList()
    /**
     * Filled asynchronously by prewarmCourseLabels in the same order as courseIds; until that
     * coroutine finishes, showCourseDialog shows the plain id for each entry.
     */
    private var courseLabels: List<String> = emptyList()

    /**
     * Same length as courseIds, where index i says whether courseIds[i] is selected; it is
     * replaced as a whole by onCourseDialogConfirm and read with getOrElse, so a missing index
     * counts as unselected.
     */
    private var courseSelected: BooleanArray = BooleanArray(0)

    /** 从 savedInstanceState 恢复的已选课程；null = 默认全选。 */
    private var selectedCourseIds: Set<Long>? = null

    /** 语言多选：默认只选中当前语言。 */
    private var langCodes: List<String> = emptyList()
    /**
     * Parallel to langCodes and initially true only at the index pickLanguage chose, e.g. codes
     * [en, zh, ja] on a zh_CN device give [false, true, false].
     */
    private var langSelected: BooleanArray = BooleanArray(0)

    /**
     * Card clicks route to openCardDetail; the adapter's list is replaced from observeState on
     * each emission.
     */
    private val adapter = CardAdapter(onClick = ::openCardDetail)

    // ---- 生命周期 ----

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 防御：未 init 不可用（宿主必须先注入数据源）
        if (!ResourceCheckConfig.isInitialized) {
            // The toast explains why the screen closes; the return leaves viewModel unassigned and
            // builds no views.
            Toast.makeText(
                this,
                "资源检查未初始化（ResourceCheckConfig.init 未调用）",
                Toast.LENGTH_LONG
            ).show()
            finish()
            return
        }
        // ViewModelProvider returns the same instance across configuration changes, so a running
        // check and its state survive rotation.
        viewModel = ViewModelProvider(this)[ResourceCheckViewModel::class.java]
        // 旋转恢复课程多选（无此则重建后 selectedCourseIds=null → 默认全选，盖掉已选）
        selectedCourseIds = savedInstanceState
            ?.getLongArray(STATE_SELECTED_COURSES)?.toSet()
        // Order matters: selectedCourseIds must be restored before createContentView seeds
        // courseSelected from it, and observeState runs after so its collector finds the lateinit
        // views assigned.
        setContentView(createContentView())
        observeState()
    }

    /** 杀进程/旋转前存下真实已选课程 id（无此则重建后 selectedCourseIds=null → 默认全选）。 */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs each id with its flag, e.g. ids [11, 12, 13] with flags [true, false, true] saves
        // [11, 13]; in generic-only mode courseIds is empty, so an empty array is stored.
        val selected = courseIds.filterIndexed { i, _ -> courseSelected.getOrElse(i) { false } }
        outState.putLongArray(STATE_SELECTED_COURSES, selected.toLongArray())
    }

    // ---- 布局构建 ----

    private fun createContentView(): View {
        // Converts dp values to pixels for padding and margins, e.g. 12dp at density 2.0 becomes
        // 24px.
        val density = resources.displayMetrics.density

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setPadding(
                (12 * density).toInt(), (12 * density).toInt(),
                (12 * density).toInt(), (8 * density).toInt()
            )
            setBackgroundColor(ViewFactory.color("#F4F6FA"))
        }

        // 顶部：说明
        root.addView(
            createHintView(
                "🩺 课程资源体检" + if (isGenericOnly()) "（通用 TTS）" else ""
            )
        )

        // ---- 可折叠配置面板 ----
        // [ ▲ 收起配置 ] 按钮（顶部，始终可见）
        val toggle = ViewFactory.button(this, "▲ 收起配置").also { btn ->
            btn.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (4 * density).toInt() }
            // The same button is passed in so toggleConfig can flip its arrow label together with
            // the panel visibility.
            btn.setOnClickListener { toggleConfig(btn) }
        }
        toggleButton = toggle
        root.addView(toggle)

        // 配置区域容器
        val configPanel = ViewFactory.column(this).also {
            // Kept so toggleConfig, startCheck and downloadMissingAudio can hide or show
            // everything added to this panel below.
            configLayout = it
            root.addView(it)
        }

        // 检查维度多选（CheckBox，动态勾选）—— 仅智能体检模式展示
        if (!isGenericOnly()) {
            configPanel.addView(createSectionTitle("检查维度"))
            val dimGroup = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            // One checkbox per dimension, all checked at first; the linked map keeps the order of
            // CheckDimension.all(), and startCheck collects the keys whose boxes are checked.
            for (dim in CheckDimension.all()) {
                val cb = CheckBox(this).apply {
                    text = "${dim.key} ${dim.label}"
                    isChecked = true
                }
                dimensionChecks[dim] = cb
                dimGroup.addView(cb)
            }
            configPanel.addView(dimGroup)
        }

        // 语言范围（通用 TTS 检查与导出共用，多选）
        configPanel.addView(createSectionTitle("语言范围（通用TTS / 导出用）"))
        // Any exception from the host voice source becomes an empty list, which leaves the
        // language button at 0/0 and makes showLangDialog report no languages.
        langCodes = runCatching { ResourceCheckConfig.sources().voiceSource.languages(this) }
            .getOrDefault(emptyList())
        // 默认语言：按 app 当前语言 Locale 匹配 codes；引擎无 app 同语 → 回退英文 en；无 en 再 first()。
        val defaultLang = pickLanguage(langCodes)
        // 默认只选中"当前语言"1 项（含 en）。想跨语言多选点 [选择语言…] 对话框。
        langSelected = BooleanArray(langCodes.size) { langCodes[it] == defaultLang }
        // The label is built after langSelected is set, so it starts at 1/N whenever any language
        // exists.
        val langBtn = ViewFactory.button(this, langButtonLabel()).also { btn ->
            btn.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 4.dp() }
            btn.setOnClickListener { showLangDialog() }
        }
        langButton = langBtn
        configPanel.addView(langBtn)
        // 语言音色摘要（点 [选择语言…] 后更新）
        langHintView = TextView(this).apply {
            textSize = 12f
            setTextColor(Color.parseColor("#607D8B"))
        }.also { configPanel.addView(it) }
        // Fills the voice summary once for the default selection; onLangDialogConfirm calls it
        // again after each change.
        refreshLangSummary()

        // 运行时下载勾选（默认开）
        downloadAudioCheck = CheckBox(this).apply {
            text = "检查时下载缺失音频（较慢，逐文案校验）"
            isChecked = true   // 默认开
        }.also { configPanel.addView(it) }
        // 视频下载很慢（逐动作 720p），默认关
        downloadVideoCheck = CheckBox(this).apply {
            text = "检查时下载缺失视频（很慢，逐动作 720p）"
            isChecked = false  // 默认关
        }.also { configPanel.addView(it) }

        // 课程多选（智能体检模式；通用TTS模式跨课程，不选课程）
        if (isGenericOnly()) {
            configPanel.addView(createSectionTitle("范围：通用 TTS（与课程无关）"))
        } else {
            configPanel.addView(createSectionTitle("课程范围"))
        // A failing course source yields an empty list, after which startCheck refuses to run
        // because no course can be selected.
        courseIds = runCatching { ResourceCheckConfig.sources().courseSource.courseIds() }
                .getOrDefault(emptyList())
        // 恢复优先（onSaveInstanceState 存的真实已选），否则默认全选
        val restore = selectedCourseIds
        // Without saved state, restore is null and every course starts selected; after recreation
        // only ids in the saved set are selected, so a newly returned id starts unselected.
        courseSelected = BooleanArray(courseIds.size) {
            restore?.contains(courseIds[it]) ?: true
        }
        val courseBtn = ViewFactory.button(this, courseButtonLabel()).also { btn ->
            btn.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 4.dp() }
            btn.setOnClickListener { showCourseDialog() }
        }
        courseButton = courseBtn
        configPanel.addView(courseBtn)

        // 后台（IO）预取课程标签，供课程多选弹窗显示。
        prewarmCourseLabels()
        }

        // 配置面板结束（按钮+进度+摘要+导出+RecyclerView 始终可见）

        // 操作按钮行
        val btnRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (10 * density).toInt() }
        }
        // 开始检查用主按钮样式
        startButton = ViewFactory.primaryButton(this, "开始检查").apply {
            setOnClickListener { startCheck() }
        }
        cancelButton = ViewFactory.button(this, "取消").apply {
            isEnabled = false
            // Cancel stays disabled until observeState sees CHECKING; the click only asks the view
            // model to cancel and leaves the button update to the next emitted state.
            setOnClickListener { viewModel.cancelCheck() }
        }
        btnRow.addView(startButton, createButtonParams())
        btnRow.addView(cancelButton, createButtonParams())
        root.addView(btnRow)

        // 进度文本
        progressView = TextView(this).apply {
            setPadding(0, (8 * density).toInt(), 0, 0)
            textSize = 13f
            setTextColor(ViewFactory.color("#6B7688"))
        }
        root.addView(progressView)

        // 摘要
        summaryView = TextView(this).apply {
            setPadding(0, (4 * density).toInt(), 0, (4 * density).toInt())
            setTypeface(null, Typeface.BOLD)
            setTextColor(ViewFactory.color("#1B2330"))
        }
        root.addView(summaryView)

        // 下载缺失音频并重新检查（复用上次范围，强制下载音频）
        root.addView(createActionButton("⬇ 下载缺失音频并重新检查") {
            downloadMissingAudio()
        })
        // 分享缺失清单到外部 app
        root.addView(createActionButton("📤 导出缺失清单（分享）") {
            exportMissingList()
        })
        // 多语言文案导出 zip：按课程 × 选中语言 写文件到下载目录，成功后调起分享。
        // 用 lastConfig 的 courseIds（与上次体检一致）；无 lastConfig 回退 courseSelected 选中课程；
        // 语言取 langSelected 选中项。
        root.addView(createActionButton("🗂 导出多语言文案 zip（到下载目录）") {
            exportTtsTextZip()
        })

        // 过滤行
        root.addView(createFilterRow())

        // 卡片 RecyclerView
        val recycler = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ResourceCheckActivity)
            // The qualified reference is needed because inside apply a bare adapter resolves to
            // the RecyclerView's own property.
            adapter = this@ResourceCheckActivity.adapter
            // Zero height with weight 1 gives the list whatever vertical space the rows above
            // leave, so it scrolls by itself.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
            )
        }
        root.addView(recycler)

        return root
    }

    /** 折叠/展开配置面板。 */
    private fun toggleConfig(btn: Button) {
        // Returns quietly when the panel was never built.
        val panel = configLayout ?: return
        val visible = panel.visibility == View.VISIBLE
        panel.visibility = if (visible) View.GONE else View.VISIBLE
        btn.text = if (visible) "▼ 展开配置" else "▲ 收起配置"
    }

    /**
     * Truncates rather than rounds, e.g. 6dp at density 2.625 is 15.75 and becomes 15px.
     */
    private fun Int.dp(): Int = (this * resources.displayMetrics.density).toInt()

    private fun createFilterRow(): View {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        // The 全部 button passes null statuses and the other two pass a single status each; no
        // button targets NOT_APPLICABLE.
        row.addView(createFilterButton("全部", null))
        row.addView(createFilterButton("❌ 缺失", setOf(LessonItem.ItemStatus.MISSING)))
        row.addView(createFilterButton("✅ 就绪", setOf(LessonItem.ItemStatus.READY)))
        // The HorizontalScrollView lets the buttons scroll sideways on narrow screens instead of
        // being squeezed.
        return HorizontalScrollView(this).apply {
            setPadding(0, 10.dp(), 0, 6.dp())
            addView(row)
        }
    }

    private fun createFilterButton(label: String, statuses: Set<LessonItem.ItemStatus>?): Button =
        ViewFactory.button(this, label).apply {
            textSize = 13f
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = 8.dp() }
            setOnClickListener {
                // Filtering goes through the view model, and the resulting cards come back through
                // observeState.
                viewModel.applyFilter(this@ResourceCheckActivity, StatusFilter(statuses = statuses))
            }
        }

    /** 课程按钮显示文本："选择课程（N/总）"，由 [courseSelected] 推导。 */
    private fun courseButtonLabel(): String {
        // e.g. flags [true, false, true] over three courses give 选择课程（2/3）.
        val sel = courseSelected.count { it }
        return "选择课程（$sel/${courseIds.size}）"
    }

    // ---- 强制补齐（复检复用） ----

    private fun createActionButton(label: String, onClick: () -> Unit): Button =
        ViewFactory.button(this, label).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 8.dp() }
            setOnClickListener { onClick() }
        }

    private fun downloadMissingAudio() {
        // Copied into a local val so the null check smart-casts; with no earlier run there is no
        // scope to reuse.
        val cfg = lastConfig
        if (cfg == null) {
            Toast.makeText(this, "请先执行一次检查", Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(this, "开始下载缺失音频并重新检查…", Toast.LENGTH_SHORT).show()
        // 复用上次范围，强制 downloadAudio 重新检查。
        val newCfg = cfg.copy(downloadAudio = true)
        // copy keeps the courses, languages, dimensions and video switch of the last run and only
        // forces downloadAudio; storing it as lastConfig makes a later retry or zip export see the
        // same scope.
        lastConfig = newCfg
        // Runs the copied config and then collapses the panel the same way startCheck does.
        viewModel.runCheck(this, newCfg)
        // 收起配置面板（同开始检查按钮）
        configLayout?.visibility = View.GONE
        toggleButton?.text = "▼ 展开配置"
    }

    /**
     * 导出本次体检的缺失项清单为文本并调起分享（发到外部 app）。
     * 格式按课程分组，每条："❌ 维度 #序 标题 [variant] detail"；超长截断。无结果则 Toast 提示。
     */
    private fun exportMissingList() {
        // Results come from ResourceCheckRepo.lastResults, not from the cards currently shown.
        val results = ResourceCheckRepo.lastResults()
        if (results.isEmpty()) {
            Toast.makeText(this, "无结果，请先执行检查", Toast.LENGTH_SHORT).show()
            return
        }
        // 课程名走宿主 courseSource.courseName。
        val sources = ResourceCheckConfig.sources()
        // Only MISSING items are listed, while the header counts all results, e.g. 120 results
        // with 7 missing print 共 120 条，缺失 7 条.
        val missing = results.filter { it.status == LessonItem.ItemStatus.MISSING }
        // The finished text is cut at 100,000 characters before the truncation marker is appended,
        // keeping the share extra bounded.
        val text = buildString {
            appendLine("资源检查结果：共 ${results.size} 条，缺失 ${missing.size} 条")
            appendLine()
            // The sorted map puts course 0, the generic TTS entries, first, and that group is
            // labeled without asking the course source.
            val grouped = missing.groupBy { it.courseId }.toSortedMap()
            for ((cid, items) in grouped) {
                // A failing name lookup falls back to the numeric id instead of aborting the whole
                // export.
                val label = if (cid == 0L) "通用 TTS" else
                    runCatching { sources.courseSource.courseName(this@ResourceCheckActivity, cid) }
                        .getOrElse { cid.toString() }
                appendLine("【$label（$cid）】")
                for (it in items) {
                    // Number 0 means no number, so the # suffix is left out; a null variant or
                    // detail likewise adds nothing.
                    val num = if (it.number != 0) " #${it.number}" else ""
                    val variant = it.variant?.let { " [$it]" } ?: ""
                    appendLine("  ❌ ${it.dimension.label}$num ${it.title}$variant ${it.detail ?: ""}")
                }
                appendLine()
            }
        }.let { if (it.length > 100_000) it.take(100_000) + "\n…(已截断)" else it }
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // Starting the chooser can throw, e.g. ActivityNotFoundException; the failure becomes a
        // toast instead of a crash.
        runCatching {
            startActivity(Intent.createChooser(share, "导出资源检查缺失清单"))
        }.onFailure { err ->
            Toast.makeText(this, "分享失败：${err.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // ---- 多语言文案 zip 导出（→ 下载目录） ----

    /**
     * 多语言文案导出 zip（[ZipExporter.export]）。
     *
     * 课程取数：优先 [lastConfig] 的 courseIds（去掉 0）；无 lastConfig 回退
     * [courseIds]∩[courseSelected]（当前选中）；皆空 → Toast 提示。
     * 语言取 [langCodes]∩[langSelected]。
     */
    private fun exportTtsTextZip() {
        val cfg = lastConfig
        // lastConfig wins when present, with id 0 removed; the dialog selection is used only
        // before any check has run. In generic-only mode lastConfig holds just [0], which filters
        // to an empty but non-null list, so there is no fallback and the toast below shows.
        val ids = cfg?.courseIds?.filter { it != 0L }
            ?: courseIds.filterIndexed { i, _ -> courseSelected.getOrElse(i) { false } }
        if (ids.isEmpty()) {
            Toast.makeText(this, "请先选择课程或执行一次检查", Toast.LENGTH_SHORT).show()
            return
        }
        // Languages always come from the current selection, not from lastConfig; an empty
        // selection is passed on as an empty list.
        val langs = langCodes.filterIndexed { i, _ -> langSelected.getOrElse(i) { false } }
        Toast.makeText(this, "导出中…", Toast.LENGTH_SHORT).show()
        // lifecycleScope cancels the export if the activity is destroyed, and the toasts run on
        // the main thread after withContext returns.
        lifecycleScope.launch {
            // export returns a Result, and its failure branch below shows the error message in a
            // toast.
            val result = withContext(Dispatchers.IO) {
                ZipExporter.export(this@ResourceCheckActivity, ids, langs)
            }
            // On success the toast reports the text count, language count and file name, and
            // sharing follows only when a uri was returned.
            result.onSuccess { r ->
                Toast.makeText(
                    this@ResourceCheckActivity,
                    "已导出 ${r.textCount} 条文案（${r.langCount} 语言）→ 下载目录/${r.fileName}",
                    Toast.LENGTH_LONG
                ).show()
                // 导出成功后调起分享。
                r.uri?.let { shareZipFile(it) }
            }.onFailure { err ->
                Toast.makeText(
                    this@ResourceCheckActivity,
                    "导出失败：${err.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /** 分享导出的 zip。 */
    private fun shareZipFile(uri: Uri) {
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Grants the receiving app temporary read access to the content uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Chooser failures are dropped silently here, unlike exportMissingList, which shows a
        // toast.
        runCatching { startActivity(Intent.createChooser(share, "分享文案 zip")) }
    }

    /** 是否仅通用 TTS 模式。 */
    private fun isGenericOnly(): Boolean = genericOnly

    /** 语言按钮显示文本："选择语言（N/总）"。 */
    private fun langButtonLabel(): String {
        // Same counting as courseButtonLabel, e.g. 1 of 12 codes selected gives 选择语言（1/12）.
        val sel = langSelected.count { it }
        return "选择语言（$sel/${langCodes.size}）"
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts when it is
            // started again, so views are not touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    val checking = state.state == CheckState.CHECKING
                    // Start and cancel are mutually exclusive: for any state exactly one of them
                    // is enabled.
                    startButton.isEnabled = !checking
                    cancelButton.isEnabled = checking

                    val p = state.progress
                    progressView.text = when (state.state) {
                        CheckState.IDLE -> "就绪"
                        // trim removes trailing blanks when detail is empty, e.g. phase 音频 at 3/10
                        // with empty detail shows 检查中… 音频 3/10.
                        CheckState.CHECKING ->
                            "检查中… ${p.phase} ${p.doneCount}/${p.totalCount} ${p.detail}".trim()
                        CheckState.DONE -> "完成 ✓"
                    }
                    summaryView.text = "结果 ${state.resultCount} 条 · 卡片 ${state.cards.size}"
                    // Each emission passes the whole current card list to the adapter.
                    adapter.submitCards(state.cards)
                }
            }
        }
    }

    // ---- 交互 ----

    private fun openCardDetail(card: CourseCard) {
        // 通用 TTS 卡片（id=0，跨多课程，无单一 workout）无单一动作详情 → 显示该卡汇总。
        // 其它卡片 id 即 workout id → 打开 [ActionDetailActivity]。
        if (card.id == 0L) {
            // Card id 0 is the generic TTS card, which spans several courses and has no single
            // workout to open.
            showCardDetail(card)
            return
        }
        startActivity(Intent(this, ActionDetailActivity::class.java).apply {
            // Every other card id is passed under the workout_id extra.
            putExtra("workout_id", card.id)
        })
    }

    /** 通用 TTS 卡片点击：列出该卡合并的全部条目（跨多课程，无单一 workout 可跳详情）。 */
    private fun showCardDetail(card: CourseCard) {
        // 这里用维度 key 展示。
        val lines = card.items.map { item ->
            val mark = when (item.status) {
                LessonItem.ItemStatus.READY -> "✅"
                LessonItem.ItemStatus.MISSING -> "❌"
                LessonItem.ItemStatus.NOT_APPLICABLE -> "➖"
            }
            // Number 0 again means no number; unlike the export, this list shows dimension keys
            // and every status, not only MISSING.
            val number = if (item.number != 0) " #${item.number}" else ""
            "$mark ${item.dimension.key}$number ${item.title}" +
                (item.variant?.let { " [$it]" } ?: "")
        }
        // An empty card shows 无结果 instead of an empty dialog.
        val body = if (lines.isEmpty()) "无结果" else
            // 用换行串接，限长防弹窗过大（完整明细用 [导出缺失清单]）。
            lines.joinToString("\n").let {
                // Cuts at 4000 characters, which may split a line, and appends the full count,
                // e.g. …（共 350 条）.
                if (it.length > 4000) {
                    val cut = it.substring(0, 4000)
                    "$cut\n…（共 ${lines.size} 条）"
                } else it
            }
        // The title shows the card's done and total counts, e.g. a title with 40 of 52 items done
        // reads title（40/52）.
        AlertDialog.Builder(this)
            .setTitle("${card.title}（${card.done}/${card.total}）")
            .setMessage(body)
            .setPositiveButton("关闭", null)
            .show()
    }

    /**
     * 选系统 app 同语言（Locale）优先；无同语 → 回退英文 `en` 默认；无 en → first()。
     */
    private fun pickLanguage(langs: List<String>): String {
        // An empty list yields en, which matches no index, so langSelected stays empty.
        if (langs.isEmpty()) return "en"
        val locale = Locale.getDefault()
        val lang = locale.language.lowercase()
        // The tag looks like zh_CN, or just zh without a country. With codes [en, zh, ja] on a
        // zh_CN device, nothing matches exactly, zh matches by the part before _, and zh is
        // chosen; with [fr, de], neither zh nor en exists, so fr, the first entry, is returned.
        val tag = if (locale.country.isNotEmpty()) "${lang}_${locale.country}" else lang
        // 精确匹配（含地区，如 zh_CN）→ 同语言（zh_*/zh）→ 英文 en → 首项
        return langs.firstOrNull { it.equals(tag, ignoreCase = true) }
            ?: langs.firstOrNull { it.substringBefore("_").equals(lang, ignoreCase = true) }
            ?: langs.firstOrNull { it == "en" }
            ?: langs.first()
    }

    /** 后台（IO）生成课程标签"名称  (id) · 备注"，供课程多选弹窗显示。 */
    private fun prewarmCourseLabels() {
        // Sources, ids and the application context are captured before launching, so the IO block
        // reads no activity fields.
        val sources = ResourceCheckConfig.sources()
        val ids = courseIds
        val context = applicationContext
        lifecycleScope.launch {
            val labels = withContext(Dispatchers.IO) {
                // One label per id in the same order, e.g. id 42 named 核心训练 with note 初级 becomes
                // 核心训练  (42) · 初级; a failed name uses the id, and a failed note leaves the text
                // after · empty.
                ids.map { id ->
                    val name = runCatching { sources.courseSource.courseName(context, id) }
                        .getOrDefault(id.toString())
                    val note = runCatching { sources.courseSource.courseNote(id) }.getOrDefault("")
                    "$name  ($id) · $note"
                }
            }
            // After withContext the coroutine is back on the main dispatcher, so this write and
            // the dialog's read of courseLabels happen on the same thread.
            courseLabels = labels           // 主线程写回，供课程弹窗用
        }
    }

    /** 刷新"语言音色摘要"：每个选中语言一行。 */
    private fun refreshLangSummary() {
        val sources = ResourceCheckConfig.sources()
        // Only selected codes get a line; with none selected the body is blank and the 未选语言 text
        // is shown.
        val sel = langCodes.filterIndexed { i, _ -> langSelected.getOrElse(i) { false } }
        val body = sel.joinToString("\n") { formatLangLine(sources, it) }
        langHintView?.text = if (body.isBlank()) "通用TTS音色：（未选语言）"
        else "通用TTS音色（GENERIC_TTS/导出；逐动作TTS+试听跟随app设置）:\n$body"
    }

    /** 单语言摘要行：`· <lang>: <voice>(男), ...`。 */
    private fun formatLangLine(sources: ResourceCheckConfig.Sources, lang: String): String {
        // A failing voice source shows as an empty voice list for that language instead of
        // breaking the summary.
        val voices = runCatching { sources.voiceSource.voices(this, lang) }.getOrDefault(emptyList())
        val voiceStr = voices.joinToString(", ") { formatVoiceName(it) }
        return "· $lang: $voiceStr"
    }

    /** voice 名 → 显示（含男声标注）。 */
    private fun formatVoiceName(v: VoiceInfo): String =
        if (v.male) "${v.name}(男)" else v.name

    /** 开始检查：收集维度/课程/语言/下载开关并运行。 */
    private fun startCheck() {
        // 智能体检模式：勾选维度 + 选中课程
        // 通用TTS模式：维度=GENERIC_TTS + courseId=0（与课程无关跨课程）
        val dimensions: Set<CheckDimension>
        val courseIds: List<Long>
        if (isGenericOnly()) {
            // Generic-only mode ignores dimension boxes and course selection and uses GENERIC_TTS
            // with the single course id 0.
            dimensions = setOf(CheckDimension.GENERIC_TTS)
            courseIds = listOf(0L)
        } else {
            // filter on the linked map keeps its order, so the keys follow CheckDimension.all().
            dimensions = dimensionChecks.filter { it.value.isChecked }.keys
            if (dimensions.isEmpty()) {
                Toast.makeText(this, "请至少勾选一个检查维度", Toast.LENGTH_SHORT).show()
                return
            }
            // The qualified names are needed because the local val courseIds shadows the field of
            // the same name.
            courseIds = this@ResourceCheckActivity.courseIds.filterIndexed { i, _ -> this@ResourceCheckActivity.courseSelected.getOrElse(i) { false } }
            if (courseIds.isEmpty()) {
                Toast.makeText(this, "请至少选择一个课程", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // 语言 + 下载开关（两模式通用）
        // 语言：全部选中 = 不筛（null）。
        val selectedLangs = langCodes.filterIndexed { i, _ -> langSelected.getOrElse(i) { false } }
        // An empty language selection blocks the run only when TTS or GENERIC_TTS is part of the
        // check; checks without TTS still start.
        if (selectedLangs.isEmpty() && (CheckDimension.TTS in dimensions || CheckDimension.GENERIC_TTS in dimensions)) {
            Toast.makeText(this, "请至少选择一个语言", Toast.LENGTH_SHORT).show()
            return
        }
        // null means no language filter, e.g. 3 of 3 codes selected or none selected give null,
        // while 2 of 3 give a set of those two.
        val langs: Set<String>? = if (selectedLangs.isEmpty() || selectedLangs.size == langCodes.size) null else selectedLangs.toSet()

        // 下载开关：检查时下载缺失音频/视频；视频很慢默认关
        val downloadAudio = downloadAudioCheck?.isChecked == true
        // Comparing with true turns an unbuilt, null checkbox into false.
        val downloadVideo = downloadVideoCheck?.isChecked == true

        val config = CheckConfig(
            courseIds = courseIds,
            languages = langs,
            dimensions = dimensions,
            downloadAudio = downloadAudio,
            downloadVideo = downloadVideo
        )

        // 记录最近一次配置（供"下载缺失并重新检查"复用）
        lastConfig = config
        // lastConfig is set before the run, so the retry and the zip export reuse exactly this
        // scope.
        viewModel.runCheck(this, config)
        // 触发检查后自动收起配置面板
        configLayout?.visibility = View.GONE
        toggleButton?.text = "▼ 展开配置"
    }

    // ---- UI 工厂（动态属性，集中管理） ----

    private fun createHintView(text: String): TextView = ViewFactory.hint(this, text)

    private fun createSectionTitle(text: String): TextView = ViewFactory.label(this, text)

    /**
     * Zero width with weight 1 splits a row evenly between its buttons.
     */
    private fun createButtonParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
    ).apply { marginEnd = 6.dp() }

    /** 课程多选弹窗：程序化多选列表 + 全选/全不选；确定更新按钮摘要。 */
    private fun showCourseDialog() {
        // An empty list means the course source returned nothing or threw during
        // createContentView.
        if (courseIds.isEmpty()) {
            Toast.makeText(this, "无可选课程", Toast.LENGTH_SHORT).show()
            return
        }
        // 本地工作副本：列表勾选/全选写这里，「确定」才回写 courseSelected 并刷按钮摘要。
        val working = courseSelected.copyOf()
        val checks = ArrayList<CheckBox>(courseIds.size)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Checkbox i is tied to working[i] and courseIds[i], so both arrays must keep the same
        // order.
        courseIds.forEachIndexed { i, id ->
            val cb = CheckBox(this).apply {
                text = courseLabels.getOrNull(i) ?: id.toString()
                isChecked = working[i]
                setOnCheckedChangeListener { _, checked -> working[i] = checked }
            }
            checks.add(cb)
            list.addView(cb)
        }
        val selectRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(createCourseSelectButton(checks, true), createButtonParams())
            addView(createCourseSelectButton(checks, false), createButtonParams())
        }
        // 外层：弹窗内可嵌套 selectRow + ScrollView(课程列表)，自然多行滚动。
        val wrap = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dp(), 8.dp(), 16.dp(), 0)
            addView(selectRow)
            // Only the list sits in the ScrollView, so long course lists scroll while the select
            // row stays above them.
            addView(ScrollView(this@ResourceCheckActivity).apply { addView(list) })
        }
        AlertDialog.Builder(this)
            .setTitle("选择课程")
            .setView(wrap)
            .setPositiveButton("确定") { _, _ ->
                // 一次性更新主状态 + 按钮摘要
                onCourseDialogConfirm(working)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun createCourseSelectButton(checks: ArrayList<CheckBox>, select: Boolean): Button =
        Button(this).apply {
            text = if (select) "全选" else "全不选"
            setOnClickListener { setAllChecked(checks, select) }
        }

    private fun setAllChecked(checks: ArrayList<CheckBox>, checked: Boolean) {
        // Setting isChecked fires each box's change listener, which is how select all or none
        // reaches the working array.
        checks.forEach { it.isChecked = checked }
    }

    /** 多选弹窗确定：本地状态一次性写回并刷新按钮摘要。 */
    private fun onCourseDialogConfirm(sel: BooleanArray) {
        // The dialog's array itself becomes the new state; the next dialog starts from a copy of
        // it.
        courseSelected = sel
        courseButton?.text = courseButtonLabel()
    }

    /** 语言多选弹窗（同课程模式）。 */
    private fun showLangDialog() {
        if (langCodes.isEmpty()) {
            Toast.makeText(this, "无可选语言", Toast.LENGTH_SHORT).show()
            return
        }
        // Same working-copy pattern as the course dialog, so 取消 leaves langSelected untouched.
        val working = langSelected.copyOf()
        val checks = ArrayList<CheckBox>(langCodes.size)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        langCodes.forEachIndexed { i, code ->
            val cb = CheckBox(this).apply {
                text = code
                isChecked = working[i]
                setOnCheckedChangeListener { _, checked -> working[i] = checked }
            }
            checks.add(cb)
            list.addView(cb)
        }
        val selectRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(createLangSelectButton(checks, true), createButtonParams())
            addView(createLangSelectButton(checks, false), createButtonParams())
        }
        val wrap = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dp(), 8.dp(), 16.dp(), 0)
            addView(selectRow)
            addView(ScrollView(this@ResourceCheckActivity).apply { addView(list) })
        }
        AlertDialog.Builder(this)
            .setTitle("选择语言")
            .setView(wrap)
            .setPositiveButton("确定") { _, _ -> onLangDialogConfirm(working) }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun createLangSelectButton(checks: ArrayList<CheckBox>, select: Boolean): Button =
        Button(this).apply {
            text = if (select) "全选" else "全不选"
            setOnClickListener { setAllLangChecked(checks, select) }
        }

    private fun setAllLangChecked(checks: ArrayList<CheckBox>, checked: Boolean) {
        // Like setAllChecked, this relies on each box's listener to update the working array.
        checks.forEach { it.isChecked = checked }
    }

    /** 多选弹窗确定：本地状态一次性写回并刷新按钮摘要 + 音色摘要联动。 */
    private fun onLangDialogConfirm(sel: BooleanArray) {
        langSelected = sel
        langButton?.text = langButtonLabel()
        // Refreshing the summary keeps the voice list in step with the selection, while startCheck
        // and the zip export read langSelected directly.
        refreshLangSummary()
    }

    companion object {
        /** 保存已选课程 id 的 key。 */
        private const val STATE_SELECTED_COURSES = "rc_selected_courses"
    }
}
