/*
 * Base activity that turns on edge-to-edge drawing and pads content so it stays clear of system
 * bars. onCreate sets the navigation bar style through setStatusBarColor before the base activity
 * is created. After the content view exists, applyBarStyle installs an insets listener on the
 * first child of android.R.id.content and sets the status bar icon appearance. That listener
 * copies the chosen insets into the view's padding on every dispatch, replacing any existing
 * padding. The light-icon setting uses the insets controller on API 29 and above and legacy
 * systemUiVisibility flags below that.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import logging.Logger as DebugLog

open class EdgeToEdgeActivity : AppCompatActivity() {
    open fun getSystemBarsType(): Int = systemBarsTypes
    /**
     * This mask holds the status bars only.
     */
    val systemBarsTypes: Int = (WindowInsetsCompat.Type.statusBars())
    /**
     * This mask combines system bars with the display cutout.
     */
    val padTypes: Int = (WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
    /**
     * This mask holds the navigation bars only.
     */
    val cutoutTypes: Int = (WindowInsetsCompat.Type.navigationBars())
    /**
     * Passing -1 as the inset type makes applyPaddingListener return without installing anything.
     */
    val ignoredViewId: Int = -1

    fun applyBarStyle(
        activity: Activity,
        systemBarType: Int,
        needVisibleInsets: Boolean,
        useLightOrDarkStatusBar: Boolean
    ) {
        // This needs setContentView to have run first, because it pads the content view's first
        // child; without one, no listener is set.
        applyToContentView(systemBarType, needVisibleInsets)
        setLightStatusBarAppearance(useLightOrDarkStatusBar)
    }

    fun applyPaddingListener(
        view: View,
        type: Int,
        useVisibleInsets: Boolean
    ) {
        if (type == ignoredViewId) {
            return
        }
        val activity = this
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val targetInsets: Insets
            if (useVisibleInsets) {
                // getInsetsIgnoringVisibility gives the space bars would take even while hidden,
                // so padding stays stable when they hide; getInsets reports zero for hidden bars.
                targetInsets = insets.getInsetsIgnoringVisibility(type)
            } else {
                targetInsets = insets.getInsets(type)
            }
            DebugLog.debug(
                "dev", "setRootViewFitSystemWindows:" + "Activity Name: " +
                        activity.javaClass.simpleName + ", insets: " + targetInsets
            )
            // Layout padding is overwritten, and the insets are returned unconsumed so child views
            // still receive them.
            v.setPadding(targetInsets.left, targetInsets.top, targetInsets.right, targetInsets.bottom)
            insets
        }
        // This requests a dispatch right away so padding is applied without waiting for the next
        // inset change.
        ViewCompat.requestApplyInsets(view)
    }

    fun applyToContentView(type: Int, useVisibleInsets: Boolean) {
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = content.getChildAt(0) ?: return
        applyPaddingListener(view, type, useVisibleInsets)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the window is configured before any content is set.
        setStatusBarColor(getStatusBarColor())
        super.onCreate(savedInstanceState)
    }

    open fun getStatusBarColor(): Int = 0

    fun setStatusBarColor(color: Int) {
        // For example, color 0 on API 24 gives DKGRAY, while color 0 on API 26 stays 0; any
        // nonzero color is used on every version.
        var appliedColor = 0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            appliedColor = Color.DKGRAY
        }
        if (color != 0) {
            appliedColor = color
        }
        // In SystemBarStyle.light, the first argument is the light-mode scrim (transparent here)
        // and appliedColor is the dark-mode scrim; only the navigation bar style is passed.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(0, appliedColor)
        )
    }

    open fun shouldFitNavigationBar(): Boolean = true

    open fun shouldFitStatusBar(): Boolean = true

    fun setLightStatusBarAppearance(isLightBar: Boolean) {
        // Greater than P means API 29 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return
            val enabled = controller.isAppearanceLightStatusBars
            // The controller is written only when the current appearance differs.
            if (enabled != isLightBar) {
                controller.isAppearanceLightStatusBars = isLightBar
            }
        } else {
            setLightStatusBarFlags(this, isLightBar)
        }
    }

    private fun setLightStatusBarFlags(activity: Activity, isLightMode: Boolean) {
        val decorView = activity.window.decorView
        var systemUiVisibility = decorView.systemUiVisibility
        systemUiVisibility = if (isLightMode) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        // Below O only the status bar flag changes, while on O through P both bars follow
        // isLightMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemUiVisibility = if (isLightMode) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
        decorView.systemUiVisibility = systemUiVisibility
    }
}
