/*
 * Sets up action resources by applying a default domain and the caller's block to ActionConfig,
 * requiring both domain and mappingName, and deciding whether 720 video is used.
 */
package actionresource

import android.app.Application
import android.util.Log
import app.actions.ActionResourceUtil
import app.actions.NoOpHelper

var use720Video = false
    private set

@Synchronized
fun Application.initialize(force720: Boolean, configuration: ((ActionConfig) -> Unit)?) {
    // Default domain; the configuration block may override it.
    ActionConfig.domain = "resource.example"
    configuration?.invoke(ActionConfig)
    val domain = ActionConfig.domain
    val mappingName = ActionConfig.mappingName
    // mappingName is not reset here, so it must come from the block or from an earlier assignment.
    if (domain.isEmpty() || mappingName.isEmpty()) {
        throw RuntimeException("请设置正确的domain和mappingName")
    }
    NoOpHelper.noOp()
    if (force720 || ActionResourceUtil.isLowPerformanceDevice()) {
        use720Video = true
    }
    if (ActionConfig.debugEnabled) {
        Log.i("ActionResource", "use720Video = $use720Video")
    }
}
