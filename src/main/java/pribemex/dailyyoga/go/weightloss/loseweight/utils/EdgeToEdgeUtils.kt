package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.strings.StringDecoder

/**
 * Edge-to-edge and window insets helpers.
 */

/** Edge-to-edge constants. */
const val NO_TYPE = -1
@JvmField
val STATUS_BARS_TYPE: Int = WindowInsetsCompat.Type.statusBars()
@JvmField
val DEFAULT_INSETS_TYPE = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
@JvmField
val NAVIGATION_BARS_TYPE: Int = WindowInsetsCompat.Type.navigationBars()

/** Applies the top insets as the view's top margin. */
fun View?.applyTopInsetMargin() {
    // Setting a listener replaces any listener set earlier on this view, including one from the
    // padding helpers.
    applyInsetsWithBlock(type = DEFAULT_INSETS_TYPE, block = ::applyTopInsetMarginNoOffset)
}

/** Applies the top insets plus [offset] as the view's top margin. */
fun View?.applyTopInsetMarginWithOffset(offset: Float) {
    applyInsetsWithBlock(type = DEFAULT_INSETS_TYPE) { view, insets -> applyTopInsetMarginFloat(offset, view, insets) }

}

private fun applyTopInsetMarginNoOffset(view: View, insets: Insets) {
    view.setTopInsetMargin(insets = insets)
}

private fun applyTopInsetMarginFloat(offset: Float,view: View, insets: Insets) {
    view.setTopInsetMargin(insets = insets, offset = offset)
}

fun View?.setTopInsetMargin(insets: Insets , offset:Float = 0f) {
    this ?: return
    // Throws if the view's layout params are not margin params. Left, right and bottom margins are
    // reset to 0, not kept.
    val params: ViewGroup.MarginLayoutParams =
        layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        0,
        insets.top + offset.toInt(),
        0,
        0,
    )
    // Reassigning the params makes the view request a new layout with the changed margin.
    layoutParams = params
}

/**
 * Changes the system bars behavior of the activity window and updates the bars.
 */
fun Activity.showSystemBars() {
    WindowCompat.getInsetsController(
        window,
        window.decorView
    )?.let { insetsController ->
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        insetsController.show(WindowInsetsCompat.Type.systemBars())
    }
}

/**
 * Same as [showSystemBars] for the window of the fragment's dialog.
 */
fun DialogFragment.showSystemBarsInFragmentDialog() {
    dialog?.window?.let { window ->
        WindowCompat.getInsetsController(
            window,
            window.decorView
        )?.let { insetsController ->
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
            insetsController.show(WindowInsetsCompat.Type.statusBars())
        }
    }
}

/**
 * Enables edge-to-edge; below Android O the navigation bar style uses a dark grey color.
 */
fun AppCompatActivity.enableEdgeToEdgeDialog() {
    // Below O a light navigation bar icon style is not available, so a dark grey bar keeps light
    // icons readable.
    val defaultNavigationBarColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) 0xFF444444.toInt() else Color.TRANSPARENT
    enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, defaultNavigationBarColor))
}

/**
 * Makes the dialog window full screen, transparent and aligned to the bottom.
 */
fun Dialog.configureFullScreenDialog(
    shouldDim: Boolean = false,
    isLightStatusBar: Boolean = true,
    keepAnim: Boolean = false
) {

    window?.let {
        // Let the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(it, false)
        it.setBackgroundDrawableResource(android.R.color.transparent)

        val lp = it.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        // Drop the window animation unless it should be kept.
        if (keepAnim.not()) {
            // Zero means no window animation resource.
            lp.windowAnimations = 0
        }
        it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        it.statusBarColor = context.resources.getColor(android.R.color.transparent)
        if (shouldDim.not()) it.setDimAmount(0f)
        it.setGravity(Gravity.BOTTOM)
        // The edited attributes are written back once, after all size and animation changes.
        it.setAttributes(lp)
        val decor = it.decorView
        val controller = WindowCompat.getInsetsController(it, decor) ?: return@let
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system from drawing a contrast scrim behind a transparent navigation bar.
            it.isNavigationBarContrastEnforced = false
            // Light status bar appearance is only changed from Android Q upward; on older versions
            // the flag is ignored here.
            if (controller.isAppearanceLightStatusBars() != isLightStatusBar) {
                controller.setAppearanceLightStatusBars(isLightStatusBar)
            }
        }
    }

}

/**
 * Updates the light appearance of the activity's system bars when it differs.
 */
fun Activity.setAppearanceLightStatusBars(isLightStatusBar: Boolean) {
    WindowCompat.getInsetsController(
        window,
        window.decorView
    )?.let { insetsController ->
        if (insetsController.isAppearanceLightStatusBars() != isLightStatusBar) {
            insetsController.setAppearanceLightStatusBars(isLightStatusBar)
        }
    }
}

fun Activity.setAppearanceLightNavigationBars(isAppearanceLightNavBars: Boolean) {
    WindowCompat.getInsetsController(
        window,
        window.decorView
    )?.let { insetsController ->
        if (insetsController.isAppearanceLightNavigationBars() != isAppearanceLightNavBars) {
            insetsController.setAppearanceLightNavigationBars(isAppearanceLightNavBars)
        }
    }
}

/**
 * Lets the activity window extend into the display cutout on the short edges.
 */
fun Activity.setShortEdgesCutout() {
    // Failures while setting the cutout mode are only printed and never rethrown.
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = this.window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = lp
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Lets the dialog window extend into the display cutout on the short edges.
 */
fun DialogFragment.setShortEdgesCutout() {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Does nothing when the dialog or its window does not exist yet, for example before
            // the dialog is created.
            this.dialog?.window?.let { window ->
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Removes the window insets listener of the view.
 */
fun View?.clearInsetsListener() {
    this ?: return
    ViewCompat.setOnApplyWindowInsetsListener(
        this,
        null,
    )
}

/**
 * Pads the view with the given insets and an extra 20dp at the bottom.
 *
 * @param type insets types to apply, [STATUS_BARS_TYPE] by default
 * @param ignoringVisibility whether the insets are read ignoring visibility
 * @param removeNavBottom keep only the 20dp bottom padding when navigation bars are requested but none is shown
 */
fun View?.applyFitSystemWindowsPadding(type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true, removeNavBottom: Boolean = false) {
    this ?: return
    // NO_TYPE leaves any existing listener and padding untouched.
    if (type == NO_TYPE) return
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemWindowInsets = if (ignoringVisibility) insets.getInsetsIgnoringVisibility(type) else insets.getInsets(type)
        // Navigation bar presence is read with visibility taken into account, so a hidden bar
        // counts as absent even when ignoringVisibility is true.
        val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()); var hasNavigationBar = navigationBarsInsets.bottom > 0
        val defaultPaddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, view.resources.displayMetrics).toInt()
        var paddingBottom = defaultPaddingPx
        // The extra 20dp is always kept; the bottom inset is added unless navigation bars are
        // requested, none is shown and removeNavBottom is set. For example, a 48px inset at 2.0
        // density gives 40 + 48 = 88px.
        if ((type and WindowInsetsCompat.Type.navigationBars()) == 0 || hasNavigationBar || !removeNavBottom) {
            paddingBottom += systemWindowInsets.bottom
        }
        view.setPadding(
            systemWindowInsets.left,
            systemWindowInsets.top,
            systemWindowInsets.right,
            paddingBottom
        )
        Log.d(StringDecoder.decode("MlBG", "73tu2QDg"), "setFitSystemWindows: ${view?.javaClass?.simpleName}, insets=${systemWindowInsets}, hasNavBar=${hasNavigationBar}, bottomPadding=${paddingBottom}")

        // The insets are returned unconsumed so child views still receive them.
        insets
    }
    // Requesting insets makes the new listener run now rather than only at the next insets change.
    ViewCompat.requestApplyInsets(this)
}

/**
 * Listens for window insets and hands them to [block].
 *
 * @param type insets types to read, [STATUS_BARS_TYPE] by default
 * @param ignoringVisibility whether the insets are read ignoring visibility
 * @param block receives the view and its insets
 */
fun View?.applyInsetsWithBlock(type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true, block: (View, Insets) -> Unit) {
    this ?: return
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemWindowInsets = if (ignoringVisibility) insets.getInsetsIgnoringVisibility(type) else insets.getInsets(type)
        Log.d(StringDecoder.decode("MVBG", "OvQd8v1D"), "setRootViewFitSystemWindows:Activity Name: ${this?.javaClass?.simpleName}, insets: $systemWindowInsets")
        block.invoke(view, systemWindowInsets)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Pads the view with the given insets.
 *
 * @param type insets types to apply, [STATUS_BARS_TYPE] by default
 * @param ignoringVisibility whether the insets are read ignoring visibility
 * @param removeNavBottom use a fixed 20dp bottom padding when navigation bars are requested but none is shown
 */
fun View?.applyInsetsPaddingListener(type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true, removeNavBottom: Boolean = false) {
    this ?: return
    if (type == NO_TYPE) return
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemInsets = if (ignoringVisibility) insets.getInsetsIgnoringVisibility(type) else insets.getInsets(type)
        val navInset = insets.getInsets(NAVIGATION_BARS_TYPE)
        // Whether a navigation bar is currently shown.
        var hasNavBar = navInset.bottom > 0
        var bottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, view.resources.displayMetrics).toInt()
        // Unlike applyFitSystemWindowsPadding, the inset replaces the 20dp instead of adding to
        // it, so the 20dp is used only when navigation bars are requested, none is shown and
        // removeNavBottom is set.
        if ((type and NAVIGATION_BARS_TYPE) == 0 || hasNavBar || !removeNavBottom) {
            bottomPadding = systemInsets.bottom
        }
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, bottomPadding)
        Log.d(StringDecoder.decode("L1BG", "WXifvzZ9"), "setFitSystemWindows: ${view?.javaClass?.simpleName}, insets=${systemInsets}, hasNavBar=${hasNavBar}, bottomPadding=${bottomPadding}")

        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Applies the insets padding to the first child of the activity's content view.
 */
fun Activity.applyPaddingToContent(type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true) {
    val content = this.findViewById<ViewGroup>(android.R.id.content) ?: return
    // Only the first child of the content view is padded; with no child nothing happens.
    val child = content.getChildAt(0) ?: return
    child.applyInsetsPaddingListener(type, ignoringVisibility)
}

/**
 * Applies the insets padding to the fragment's view.
 */
fun Fragment.applyPaddingToFragmentView(type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true) {
    // Returns without effect when called before the fragment's view is created or after it is
    // destroyed.
    val child = this.view ?: return
    child.applyInsetsPaddingListener(type, ignoringVisibility)
}

/** The helpers above under one name, for callers that pass the receiver first. */
object EdgeToEdgeUtils {
    const val NO_TYPE = -1
    @JvmField val STATUS_BARS_TYPE: Int = WindowInsetsCompat.Type.statusBars()
    @JvmField val NAVIGATION_BARS_TYPE: Int = WindowInsetsCompat.Type.navigationBars()
    @JvmField val DEFAULT_INSETS_TYPE: Int = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
    @JvmField val TYPE_SYSTEM_BARS: Int = WindowInsetsCompat.Type.systemBars()

    @JvmStatic fun enableEdgeToEdge(activity: AppCompatActivity) = activity.enableEdgeToEdge()
    @JvmStatic fun enableEdgeToEdgeDialog(activity: AppCompatActivity) = activity.enableEdgeToEdgeDialog()
    @JvmStatic fun showSystemBars(activity: Activity) = activity.showSystemBars()
    @JvmStatic fun showSystemBarsInFragmentDialog(fragment: DialogFragment) = fragment.showSystemBarsInFragmentDialog()
    @JvmStatic fun applyInsetsToFragment(fragment: Fragment) = fragment.applyPaddingToFragmentView()

    /** Hides the status and navigation bars; a swipe brings them back for a while. */
    @JvmStatic fun hideSystemBars(activity: Activity) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView) ?: return
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    @JvmStatic fun setAppearanceLightStatusBars(activity: Activity, light: Boolean) = activity.setAppearanceLightStatusBars(light)
    @JvmStatic fun setAppearanceLightNavigationBars(activity: Activity, light: Boolean) = activity.setAppearanceLightNavigationBars(light)
    @JvmStatic fun setShortEdgesCutout(activity: Activity) = activity.setShortEdgesCutout()
    @JvmStatic fun setShortEdgesCutoutInFragmentDialog(fragment: DialogFragment) = fragment.setShortEdgesCutout()

    @JvmStatic @JvmOverloads
    fun configureFullScreenDialog(dialog: Dialog, shouldDim: Boolean = false, isLightStatusBar: Boolean = true, keepAnim: Boolean = false) =
        dialog.configureFullScreenDialog(shouldDim, isLightStatusBar, keepAnim)

    @JvmStatic @JvmOverloads
    fun applyPaddingToContent(activity: Activity, type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true) =
        activity.applyPaddingToContent(type, ignoringVisibility)

    @JvmStatic @JvmOverloads
    fun applyPaddingToFragmentView(fragment: Fragment, type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true) =
        fragment.applyPaddingToFragmentView(type, ignoringVisibility)

    @JvmStatic @JvmOverloads
    fun applyInsets(view: View?, type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true, removeNavBottom: Boolean = false) =
        view.applyFitSystemWindowsPadding(type, ignoringVisibility, removeNavBottom)

    @JvmStatic @JvmOverloads
    fun applyInsetsPaddingListener(view: View?, type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true, removeNavBottom: Boolean = false) =
        view.applyInsetsPaddingListener(type, ignoringVisibility, removeNavBottom)

    @JvmStatic @JvmOverloads
    fun applyInsetsWithBlock(view: View?, type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true, block: (View, Insets) -> Unit = { _, _ -> }) =
        view.applyInsetsWithBlock(type, ignoringVisibility, block)

    @JvmStatic @JvmOverloads
    fun doOnApplyInsets(view: View?, type: Int = STATUS_BARS_TYPE, ignoringVisibility: Boolean = true, block: (View, Insets) -> Unit = { _, _ -> }) =
        view.applyInsetsWithBlock(type, ignoringVisibility, block)

    @JvmStatic fun clearInsetsListener(view: View?) = view.clearInsetsListener()
    @JvmStatic fun applyTopInsetMargin(view: View?) = view.applyTopInsetMargin()
    @JvmStatic fun applyHeaderTopMargin(view: View?) = view.applyTopInsetMargin()
    @JvmStatic fun applyTopInsetMarginWithOffset(view: View?, offset: Float) = view.applyTopInsetMarginWithOffset(offset)
}
