/*
 * The builder collects an optional listener for an activity, and build copies both into a
 * ModuleConfig whose fields cannot be reassigned. Without setListener, the listener is null.
 */
package config

import android.app.Activity
import modules.ModuleListener

/** What a page hands the explore module host (catalog.AppSettings.bind): itself and its listener. */
class ModuleConfig(val activity: Activity, val listener: ModuleListener?) {

    class ModuleBuilder(private val activity: Activity) {
        private var listener: ModuleListener? = null

        fun setListener(listener: ModuleListener): ModuleBuilder {
            this.listener = listener
            return this
        }

        fun build(): ModuleConfig = ModuleConfig(activity, listener)
    }
}
