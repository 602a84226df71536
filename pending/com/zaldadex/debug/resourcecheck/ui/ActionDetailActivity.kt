/*
 * Shows the actions of one workout day as tappable cards and opens a per-action detail screen. The
 * workout id and day come from intent extras. onCreate closes the screen at once when AppConfig is
 * not configured. Otherwise it shows a loading message and a hint, then a coroutine tied to the
 * activity lifecycle resolves the workout name and loads its actions off the main thread. Each
 * card marks whether the name and the 2D frames are ready. Tapping a card passes the ids and the
 * action's text fields on to ActionInfoActivity.
 */
package com.zaldadex.debug.resourcecheck.ui

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.ActionEntry
import views.ViewFactory

/**
 * 课程动作详情：列出该课程的每个动作，
 * 每个动作显示名称与 2D 帧是否就绪（✓ / ✕）；点动作 → ActionInfoActivity。
 */
class ActionDetailActivity : AppCompatActivity() {

    /**
     * Assigned only after the configuration check passes, and the coroutine that reads it is
     * launched later, so it is never read uninitialized.
     */
    private lateinit var cfg: AppConfig.ConfigHolder
    /**
     * Both ids fall back to 0 when the launching intent lacks the extra.
     */
    private var workoutId = 0L
    private var day = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips the layout and the coroutine, so an unconfigured app shows nothing
        // and the screen closes.
        if (!AppConfig.isConfigured()) {
            finish()
            return
        }
        cfg = AppConfig.configHolder()
        workoutId = intent.getLongExtra("workout_id", 0L)
        day = intent.getIntExtra("day", 0)

        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(14), dp(14), dp(14), dp(14))
        }
        // Kept as a reference so the coroutine can later overwrite its text with the header line.
        val loading = ViewFactory.createMessage(this, "加载中…")
        content.addView(loading)
        content.addView(ViewFactory.createHint(this, "点某个动作查看视频 / 封面 / 检查结果 / 文案").apply { setPadding(0, dp(2), 0, dp(2)) })

        val scroll = ScrollView(this).apply {
            setBackgroundColor(ViewFactory.parseColor("#F4F6FA"))
            addView(content)
        }
        setContentView(scroll)

        lifecycleScope.launch {
            val name = withContext(Dispatchers.IO) {
                // Any exception falls back to the id as text, so workoutId 42 shows as "42".
                runCatching { cfg.nameResolver().resolveName(this@ActionDetailActivity, workoutId) }.getOrDefault(workoutId.toString())
            }
            val actions: List<ActionEntry> = withContext(Dispatchers.IO) {
                // A throwing load gives an empty list, which leads to the "no action data" branch
                // below.
                runCatching { cfg.nameResolver().loadActions(this@ActionDetailActivity, workoutId, day, null) }.getOrDefault(emptyList())
            }
            // For example, a name "Core", id 42 and three actions give "Core（42） · 3 个动作".
            loading.text = "$name（$workoutId） · ${actions.size} 个动作"
            if (actions.isEmpty()) {
                content.addView(createSectionText("无动作数据——该课程结构可能未下载（先在正常流程里下载再回来看）。"))
                // This leaves only the coroutine; the header and hint stay on screen.
                return@launch
            }
            actions.forEach { content.addView(createActionItem(it)) }
        }
    }

    private fun createActionItem(action: ActionEntry): LinearLayout {
        val box = ViewFactory.createCard(this, 8)
        box.addView(TextView(this).apply {
            text = "#${action.actionId}  ${action.name}"
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ViewFactory.parseColor("#1B2330"))
        })
        val status = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, dp(8), 0, 0)
            addView(createStatusText("名称", action.nameReady))
            // The cast to LinearLayout.LayoutParams holds because createStatusText sets exactly
            // that type before returning.
            addView(createStatusText("2D 帧", action.frames2dReady).apply {
                (layoutParams as LinearLayout.LayoutParams).marginStart = dp(8)
            })
        }
        box.addView(status)
        box.isClickable = true
        box.setOnClickListener { openActionInfo(action) }
        return box
    }

    private fun createStatusText(label: String, ok: Boolean): TextView {
        // Ready values get a green check and others a red cross, so state shows by both symbol and
        // colour.
        val color = ViewFactory.parseColor(if (ok) "#1EA860" else "#E23D3D")
        val text = ViewFactory.createLabel(this, (if (ok) "✓ " else "✕ ") + label, color)
        text.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return text
    }

    private fun createSectionText(text: String): LinearLayout {
        val box = ViewFactory.createColumn(this)
        box.addView(TextView(this).apply {
            this.text = text
            textSize = 13f
            setTextColor(ViewFactory.parseColor("#E23D3D"))
        })
        return box
    }

    private fun openActionInfo(action: ActionEntry) {
        startActivity(Intent(this, ActionInfoActivity::class.java).apply {
            putExtra("workout_id", workoutId)
            putExtra("day", day)
            putExtra("action_id", action.actionId)
            putExtra("name", action.name)
            putExtra("intro", action.intro)
            // Copied into an ArrayList because the intent extra API takes only that type.
            putStringArrayListExtra("tips", ArrayList(action.tips))
        })
    }

    /**
     * Converts dp to pixels and truncates, so dp(14) at density 2.0 gives 28.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
