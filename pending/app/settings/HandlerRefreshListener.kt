/*
 * On any sync result, successful or not, sends empty message 10000 to the settings fragment's main
 * handler.
 */
package app.settings

import app.healthconnect.SyncResultCallback

class HandlerRefreshListener(private val settingFragment: FragmentSettingV2) : SyncResultCallback {
    override fun onResult(success: Boolean) {
        settingFragment.mainHandler.sendEmptyMessage(10000)
    }
}
