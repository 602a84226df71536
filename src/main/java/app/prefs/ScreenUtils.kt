/*
 * Answers size, density and orientation questions from the context's resources, reading the
 * current metrics or configuration on every call so a rotation is seen at once. Many names are
 * aliases for one value. The parameterless forms use AppContext's context. Size classes use dp
 * thresholds: smallest width 600 for tablet, 480 for large, and height under 640 for small.
 */
package app.prefs

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import core.AppContext
import java.util.Locale

/** Screen size, density and unit conversions. */
object ScreenUtils {
    private fun metrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    @JvmStatic fun getDisplayMetrics(context: Context): DisplayMetrics = metrics(context)

    /** The metrics of the whole display, system bars included. */
    @JvmStatic
    fun getRealDisplayMetrics(context: Context): DisplayMetrics {
        val result = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // Real metrics include the system bars. With no window manager or display, the app's own
        // metrics are copied into the result instead.
        @Suppress("DEPRECATION")
        windowManager?.defaultDisplay?.getRealMetrics(result) ?: result.setTo(metrics(context))
        return result
    }

    @JvmStatic fun getScreenWidth(context: Context): Int = metrics(context).widthPixels
    @JvmStatic fun screenWidth(context: Context): Int = metrics(context).widthPixels
    @JvmStatic fun getDisplayWidth(context: Context): Int = metrics(context).widthPixels
    @JvmStatic fun getScreenHeight(context: Context): Int = metrics(context).heightPixels
    @JvmStatic fun getDisplayHeight(context: Context): Int = metrics(context).heightPixels
    @JvmStatic fun getFullScreenHeight(context: Context): Int = getRealDisplayMetrics(context).heightPixels
    /**
     * Pixels over density, truncated: 1080 px at density 2.75 is 392.7, returned as 392.
     */
    @JvmStatic fun screenWidthDp(context: Context): Int = (metrics(context).widthPixels / metrics(context).density).toInt()
    @JvmStatic fun smallestWidth(context: Context): Int = context.resources.configuration.smallestScreenWidthDp
    @JvmStatic fun getScreenHeightDp(context: Context): Int = (metrics(context).heightPixels / metrics(context).density).toInt()
    @JvmStatic fun getDensity(context: Context): Float = metrics(context).density

    /** Height over width. */
    @JvmStatic fun getScreenRatio(context: Context): Float = metrics(context).heightPixels.toFloat() / maxOf(1, metrics(context).widthPixels)
    /**
     * Same as getScreenRatio, which divides by at least 1, so a zero width gives the height
     * instead of a division by zero; 2340 by 1080 gives about 2.17.
     */
    @JvmStatic fun getScreenAspectRatio(context: Context): Float = getScreenRatio(context)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * giving 28.
     */
    @JvmStatic fun dpToPx(context: Context, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()
    @JvmStatic fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)
    /**
     * Scales by the user's font size setting as well as density, and truncates rather than rounds.
     */
    @JvmStatic fun spToPx(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)).toInt()

    /** Offsets that put a panel just below the bottom of the screen. */
    @JvmStatic fun getPanelOffset(context: Context): Int = metrics(context).heightPixels
    /**
     * Same height as getPanelOffset, given as a Float instead of an Int.
     */
    @JvmStatic fun getHiddenOffset(context: Context): Float = metrics(context).heightPixels.toFloat()

    /**
     * JvmOverloads gives Java callers a form without a context, which uses AppContext's context.
     */
    @JvmStatic @JvmOverloads
    fun isTablet(context: Context = AppContext.get()): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
    @JvmStatic fun isPad(context: Context): Boolean = isTablet(context)
    @JvmStatic @JvmOverloads
    fun isLandscape(context: Context = AppContext.get()): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    @JvmStatic fun isPadLandscape(): Boolean = isTablet() && isLandscape()
    @JvmStatic fun isPadPortrait(context: Context): Boolean = isTablet(context) && !isLandscape(context)
    @JvmStatic @JvmOverloads
    fun isSmallScreen(context: Context = AppContext.get()): Boolean = getScreenHeightDp(context) < 640
    /**
     * Large is tested by smallest width and small by height, so a screen can meet both tests and
     * then is not medium. An example is a landscape screen 600 dp high with smallest width 600.
     */
    @JvmStatic fun isMediumScreen(context: Context): Boolean = !isSmallScreen(context) && !isLargeScreen(context)
    @JvmStatic @JvmOverloads
    fun isLargeScreen(context: Context = AppContext.get()): Boolean = context.resources.configuration.smallestScreenWidthDp >= 480
    /**
     * True for tall phones: 2340 by 1080 is about 2.17.
     */
    @JvmStatic fun isLongScreen(context: Context): Boolean = getScreenRatio(context) > 2f
    @JvmStatic fun isNarrowLayout(): Boolean = metrics(AppContext.get()).let { it.widthPixels / it.density } < 360

    /** Whether the device is set to one of the regions with a layout of their own (CJK). */
    @JvmStatic fun isTargetRegion(): Boolean = Locale.getDefault().country in setOf("CN", "TW", "HK", "JP", "KR")

    /** Lets the activity draw behind a transparent status bar. */
    @JvmStatic
    fun applyStatusBar(activity: Activity) {
        activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
    }
}
