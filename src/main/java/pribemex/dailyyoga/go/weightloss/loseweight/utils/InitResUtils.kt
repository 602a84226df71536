/*
 * A one-time warm-up: init resolves each of PlanResUtil's guide images and then sets a flag, so
 * later calls return at once.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import core.AppContext
import androidx.core.content.ContextCompat

/**
 * Readies the plan and guide resources once per process: the page art PlanResUtil preloads is
 * resolved here, so a missing image fails at start rather than on a later page.
 */
object InitResUtils {
    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun init() {
        // Two threads can both pass this check before the flag is set; the images are then
        // resolved twice.
        if (isInitialized) return
        val context = AppContext.get()
        for (id in PlanResUtil.guideImages) ContextCompat.getDrawable(context, id)
        isInitialized = true
    }

    /**
     * Another name for init.
     */
    @JvmStatic
    fun initResUtilsInit() = init()
}
