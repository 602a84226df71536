/*
 * Asks the user whether to quit an exercise. It is started for result with an event parameter;
 * setup binds the views, logs an exposure event and wires four buttons and an underlined feedback
 * link. Each button logs a choice code joined with that parameter, then finishes with result 301
 * for resume or confirm and 300 for cancel or quit. Rotation resizes and realigns the texts and
 * reapplies the layout's constraints. bindViews must run before any listener or orientation code
 * reads the lateinit views.
 */
package com.google.android.ui

import app.core.EventLogger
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
import app.base4.BaseActivity
import app.action.LayoutIds
import app.action.ViewIds

open class BaseExit3DActivity: BaseActivity() {

    protected lateinit var backIv: ImageView
    protected lateinit var rootLy: ConstraintLayout
    protected lateinit var pauseTv: TextView
    protected lateinit var tipTv: TextView
    protected lateinit var feedBackTv: TextView

    companion object Launcher {
        /**
         * A null activity makes the call do nothing.
         */
        fun start(activity: Activity?, requestCode: Int, eventParam: String) {
            if (activity != null) {
                // The Intent names this class itself, so this launcher always opens the base
                // screen.
                val intent = Intent(activity, BaseExit3DActivity::class.java)
                intent.putExtra("event_param", eventParam)
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Empty until initListeners reads the extra; a missing extra also leaves it empty.
     */
    private var eventParam: String = ""


    override fun getLayoutId(): Int {
        return LayoutIds.activityExit3d
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        super.initListeners(savedInstanceState)
        // Views are bound first because feedBackTv is used below, and an unset lateinit field
        // throws when read.
        bindViews()
        this.eventParam = intent.getStringExtra("event_param") ?: ""
        EventLogger.logEvent(this, "expose_quit", "")

        findViewById<View>(ViewIds.exitCancel).setOnClickListener { view ->
            onCancelClick()
        }

        findViewById<View>(ViewIds.exitConfirm).setOnClickListener { view ->
            onConfirmClick()
        }

        findViewById<View>(ViewIds.exitResume).setOnClickListener { view ->
            onResumeClick()
        }

        findViewById<View>(ViewIds.quitTv).setOnClickListener { view ->
            onQuitClick()
        }
        // The bitwise or adds the underline flag while keeping the flags already set.
        feedBackTv.paintFlags = feedBackTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        feedBackTv.setOnClickListener { view ->
            onFeedbackClick()
        }
    }

    open fun onCancelClick() {
        // Choice codes are 0 for quit, 1 for cancel, 2 for confirm and 3 for resume.
        EventLogger.logEvent(this, "exe_quit_click_choice", buildEventParam(1))
        finishWithResult(false)
    }

    open fun onResumeClick() {
        EventLogger.logEvent(this, "exe_quit_click_choice", buildEventParam(3))
        finishWithResult(true)
    }

    open fun onConfirmClick() {
        EventLogger.logEvent(this, "exe_quit_click_choice", buildEventParam(2))
        finishWithResult(true)
    }

    open fun onQuitClick() {
        EventLogger.logEvent(this, "exe_quit_click_choice", buildEventParam(0))
        finishWithResult(false)
    }

    open fun onFeedbackClick() {

    }

    open fun finishWithResult(result: Boolean) {
        // The caller receives 301 or 300 as the result code in onActivityResult.
        setResult(if (result) 301 else 300)
        finish()
    }

    fun bindViews() {
        backIv = findViewById(ViewIds.backIv)
        rootLy = findViewById(ViewIds.rootLy)
        pauseTv = findViewById(ViewIds.pauseTv)
        tipTv = findViewById(ViewIds.tipTv)
        feedBackTv = findViewById(ViewIds.feedBackTv)
    }

    open fun buildEventParam(type: Int): String {
        // For example, type 2 with eventParam "abc" gives "2->abc"; with no extra it gives "2->".
        return "$type->$eventParam"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation

        // Landscape uses 40sp centred text; every other orientation uses 30sp left-aligned text.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pauseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
            pauseTv.gravity = Gravity.CENTER
            tipTv.gravity = Gravity.CENTER

        } else {
            pauseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            pauseTv.gravity = Gravity.LEFT
            tipTv.gravity = Gravity.LEFT
        }

        // Reloads the constraints from the layout resource for the new configuration and applies
        // them to rootLy, resetting view positions.
        val point = ConstraintSet()
        point.clone(this, getLayoutId())
        point.applyTo(rootLy)
    }
}
