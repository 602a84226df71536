/*
 * Full-screen choice screen with quit, restart, continue and exit buttons. Each choice is logged
 * and sent back to the launching activity as a result code before the screen finishes. The
 * companion start launches it for a result and passes an event parameter. initView reads that
 * parameter, binds the views and wires the listeners, and every choice handler ends in
 * finishWithResult. Orientation changes resize and realign the pause and tip text, then rebuild
 * constraints from this screen's layout id.
 */
package com.cylalor.workoutprocesslib.ui3d

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import eventlog.EventLogger
import processres.ProcessIds as id
import processres.ProcessLayouts as layout
import processutils.DimenUtil
import processutils.WindowUtil
import statusbar.StatusBarUtil

open class BaseExit3DActivity : BaseLayoutActivity() {

    /**
     * Stays empty until initView reads the "event_param" extra; it is appended to every logged
     * choice key.
     */
    private var eventParam: String = ""
    protected lateinit var backIv: ImageView
    protected lateinit var rootLy: ConstraintLayout
    protected lateinit var pauseTv: TextView
    protected lateinit var tipTv: TextView
    protected lateinit var feedBackTv: TextView

    companion object {
        /**
         * A null activity is ignored silently, so nothing launches and no result ever comes back.
         */
        fun start(activity: Activity?, requestCode: Int, eventParam: String) {
            if (activity != null) {
                val intent = Intent(activity, BaseExit3DActivity::class.java)
                intent.putExtra("event_param", eventParam)
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun getLayoutId(): Int {
        return layout.activity_exit_3d
    }

    /**
     * Joins the choice number, an arrow and the event parameter; with parameter "abc", eventKey(3)
     * gives "3->abc".
     */
    open fun eventKey(value: Int): String {
        return "$value->$eventParam"
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        WindowUtil.setFullScreen(this, true)
        WindowUtil.setNavigationTransparent(this)
        StatusBarUtil.setTransparent(this)

        // Must run before the margin and listener code below, which read the lateinit view fields.
        bindViews()

        // A missing extra becomes an empty string, so the field stays non-null.
        eventParam = intent.getStringExtra("event_param") ?: ""

        val padding = DimenUtil.dp2px(this, 8f)
        // The status bar height becomes the back icon's top margin so the icon sits below the
        // transparent status bar, with 8dp on the other sides.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        (backIv.layoutParams as ConstraintLayout.LayoutParams).setMargins(padding, statusBarHeight, padding, padding);

        EventLogger.logEvent(this, "expose_quit", "")

        initListeners()
    }

    private fun initListeners() {
        //点击
        findViewById<View>(id.btn_quit).setOnClickListener {
            onQuitClick()
        }
        findViewById<View>(id.btn_restart).setOnClickListener {
            onRestartClick()
        }
        findViewById<View>(id.btn_continue).setOnClickListener {
            onContinueClick()
        }
        findViewById<View>(id.btn_exit).setOnClickListener {
            onExitChoice()
        }
        // ORs in the underline flag so the text view's existing paint flags are kept.
        feedBackTv.setPaintFlags(feedBackTv.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        feedBackTv.setOnClickListener(View.OnClickListener {
            onFeedbackClick()
        })
    }

    fun bindViews() {
        backIv = findViewById(id.iv_back)
        rootLy = findViewById(id.ly_root)
        pauseTv = findViewById(id.tv_pause)
        tipTv = findViewById(id.tv_tip)
        feedBackTv = findViewById(id.tv_feedback)
    }

    /**
     * Does nothing here; subclasses override it to react to the feedback link.
     */
    open fun onFeedbackClick() {

    }

    /**
     * Continue and restart both send result 301, so only the logged key (3 versus 2) separates
     * them.
     */
    open fun onContinueClick() {
        EventLogger.logEvent(
            this,
            "exe_quit_click_choice",
            eventKey(3)
        )
        finishWithResult(true)
    }

    /**
     * Quit is logged as 1 and, like exit (logged as 0), finishes with result 300.
     */
    open fun onQuitClick() {
        EventLogger.logEvent(
            this,
            "exe_quit_click_choice",
            eventKey(1)
        )
        finishWithResult(false)
    }

    open fun onRestartClick() {
        EventLogger.logEvent(
            this,
            "exe_quit_click_choice",
            eventKey(2)
        )
        finishWithResult(true)
    }

    /**
     * Sends 301 when continuing and 300 otherwise; the caller receives this in its result callback
     * together with the request code given to start.
     */
    open fun finishWithResult(isContinue: Boolean) {
        if (isContinue) {
            setResult(301)
        } else {
            setResult(300)
        }
        finish()
    }

    open fun onExitChoice() {
        EventLogger.logEvent(
            this,
            "exe_quit_click_choice",
            eventKey(0)
        )
        finishWithResult(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //横屏
        val gravity: Int
        // Landscape gets 40sp centred pause text and a centred tip, while portrait gets 30sp
        // left-aligned pause text and a left-aligned tip.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pauseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
            pauseTv.setGravity(Gravity.CENTER)

            gravity = Gravity.CENTER
        } else {
            pauseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            pauseTv.setGravity(Gravity.LEFT)

            gravity = Gravity.LEFT
        }
        tipTv.setGravity(gravity)

        val constraintSet = ConstraintSet()
        constraintSet.e(this, getLayoutId())
        constraintSet.c(rootLy)
    }
}
