/*
 * Pause screen for an exercise, started for result. After the base setup it binds seven views and
 * routes clicks from five of them through a single onClick. It finishes with 1000 for restart,
 * 1001 for quit and 1002 for resume; going back sets no result. Feedback does nothing here, and
 * subclasses may override any of the click handlers. Rotation changes the pause title size and
 * reapplies the layout's constraints.
 */
package com.google.android.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.base4.BaseActivity
import app.action.LayoutIds
import app.action.ViewIds

open class BasePause3DActivity: BaseActivity(), View.OnClickListener {

    protected lateinit var restartTv: TextView
    protected lateinit var quitTv: TextView
    protected lateinit var resumeTv: TextView
    protected lateinit var backIv: ImageView
    protected lateinit var feedBackTv: TextView
    protected lateinit var pauseTv: TextView
    protected lateinit var rootLy: ConstraintLayout

    companion object Launcher {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, BasePause3DActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activityPause3d
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        super.initListeners(savedInstanceState)
        // Order matters: bindClickListeners reads the lateinit fields that bindViews sets, and
        // reading them earlier throws.
        bindViews()
        bindClickListeners()
    }

    open fun onBackClick() {
        // No setResult here, so the caller gets RESULT_CANCELED unless a result was set earlier.
        finish()
    }

    open fun onFeedbackClick() {

    }

    open fun onQuitClick() {
        setResult(1001)
        finish()
    }

    open fun onRestartClick() {
        setResult(1000)
        finish()
    }

    open fun onResumeClick() {
        setResult(1002)
        finish()
    }

    /**
     * Binds click listeners to the views for restarting, quitting, resuming, going back and feedback.
     */
    fun bindClickListeners() {
        // Set click listeners for each view
        restartTv.setOnClickListener(this)
        quitTv.setOnClickListener(this)
        resumeTv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        feedBackTv.setOnClickListener(this)
    }

    fun bindViews() {
        restartTv = findViewById(ViewIds.restartTv)
        quitTv = findViewById(ViewIds.quitTv)
        resumeTv = findViewById(ViewIds.resumeTv)
        backIv = findViewById(ViewIds.backIv)
        feedBackTv = findViewById(ViewIds.feedBackTv)
        rootLy = findViewById(ViewIds.rootLy)
        pauseTv = findViewById(ViewIds.pauseTv)
    }

    /**
     * A view whose id matches none of the five branches is ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        val viewId = v.id
        if (viewId == ViewIds.restartTv) {
            onRestartClick()
        } else if (viewId == ViewIds.quitTv) {
            onQuitClick()
        } else if (viewId == ViewIds.resumeTv) {
            onResumeClick()
        } else if (viewId == ViewIds.backIv) {
            onBackClick()
        } else if (viewId == ViewIds.feedBackTv) {
            onFeedbackClick()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation

        // Landscape uses 40sp; every other orientation uses 30sp.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pauseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
        } else {
            pauseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        }

        // Reloads the constraints from the layout resource and applies them to rootLy, so
        // positions follow the new configuration.
        val point = ConstraintSet()
        point.clone(this, getLayoutId())
        point.applyTo(rootLy)
    }
}
