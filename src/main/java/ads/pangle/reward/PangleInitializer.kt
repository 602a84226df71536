/*
 * Starts the Pangle ads SDK at most once at a time and reports the outcome through an
 * InitListener. init returns early if the SDK is already running or a start is pending, then
 * builds a PAGConfig and calls PAGSdk.init on the UI thread. PangleInitCallback later clears the
 * in-progress flag and records success. The two flags are shared between init, the callback and
 * the static setters.
 */
package ads.pangle.reward

import reporting.ErrorReporter
import ads.sdk.AdsInitializer
import adapter.AbstractAdAdapter
import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

object PangleInitializer {

        @JvmField
        val bridgeName   = AbstractAdAdapter::class.java.name

        @JvmField
        val statusName   = PangleInitializer::class.java.name

        @JvmField
        val listenerName = InitListener::class.java.name

        @JvmField
        val callbackName = PangleInitCallback::class.java.name

        @JvmField
        val configName   = PangleRewardVideoAdapter::class.java.name

		@JvmField
		val receiverName = AbstractAdAdapter.AdCallbackListener::class.java.name

        private var initializing = false

        private var initialized  = false

		@JvmStatic
		fun setInitialized(bool: Boolean) {
			initialized  = bool
		}

		@JvmStatic
		fun setInitializing(bool: Boolean) {
			initializing = bool
		}

        private class PangleInitCallback(
            private val listener: InitListener,
	        private val activity: Activity
        ) : PAGSdk.PAGInitCallback {

            @Override
            override fun success() {
                setInitializing(false)
                setInitialized(true)
                listener.onResult(true)
		        ErrorReporter.getInstance().log(activity.applicationContext,"Pangle Init Successful")
            }

            @Override
            override fun fail(code: Int, message: String?) {
                // Failure clears only the in-progress flag, so a later init call may try again.
                setInitializing(false)
                listener.onResult(false)
		        ErrorReporter.getInstance().log(activity.applicationContext,"Pangle Init failed:${code} ${message}")
            }
		}

        private fun initSdk(activity: Activity, config: PAGConfig, listener: InitListener){
            PAGSdk.init(activity.applicationContext, config, PangleInitCallback(listener, activity))
		}

        @Suppress("DEPRECATION")
        fun init(activity: Activity, appId: String, icon: Int, listener: InitListener) {
            // Either the local flag or the SDK's own check counts as done, so a repeat call gets
            // true without starting anything.
            if ((initialized) || PAGSdk.isInitSuccess()) {
                listener.onResult(true)
                return
            }
            // A call made while a start is pending gets false at once. It is not queued to hear
            // the result of the start already running.
            if(initializing) {  
                listener.onResult(false)
                return
            }
            initializing = true
            try {
                // An icon of 0 means the app's own icon, read from its package info. Any other
                // value is passed through as the icon.
                val ai = if(icon == 0){
                    activity.applicationContext.packageManager.getPackageInfo(activity.packageName, 0).applicationInfo!!
				} else null
                val config = PAGConfig.Builder()
                    .appId(appId)
                    .appIcon(ai?.icon ?: icon)
                    .debugLog(AdsInitializer.testMode)
                    .build()

                // The flag stays set until PangleInitCallback runs. The catch below covers only
                // failures while building the config, because initSdk runs later on the UI thread.
                activity.runOnUiThread {
                    initSdk(activity, config, listener)
				}
            } catch (t: Throwable) {
                t.printStackTrace()
                initializing = false
                listener.onResult(false)
			}
		}
}
