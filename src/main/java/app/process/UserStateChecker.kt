/*
 * Classifies the current launch as a new install, an upgrade, or a repeat run by comparing the
 * current version code with the one stored in UserStatePrefs. It writes the new version back
 * before classifying.
 */
package app.process

import android.content.Context
import app.water.UserStatePrefs
import app.water.WaterPlanPrefs
import logging.Logger as AppLog

object UserStateChecker {

    // 1 = new install, 2 = upgraded, 3 = same version as last run
    private var userState = -1

    fun checkUserState(context: Context) {
        val currentVersion = context.getVersionCode()
        val oldVerCode = UserStatePrefs.appVersion

        // For example, stored 5 and current 5 gives state 3, and nothing is written.
        if (currentVersion == oldVerCode) {
            userState = 3
            AppLog.log("UserState", "Normal user")
            return
        } else {
            UserStatePrefs.appVersion = currentVersion
        }

        // A stored code of -1 is treated as having no previous run, so this is a first install.
        if (oldVerCode == -1) {
            userState = 1
            WaterPlanPrefs.reminderMode = 0
            // Both install fields are written in one bulk edit. If either write throws, the edit
            // is cancelled and the exception rethrown. It is committed only after both succeed.
            UserStatePrefs.beginBulkEdit()
            try {
                UserStatePrefs.installTime = System.currentTimeMillis()
                UserStatePrefs.installVersion = currentVersion
            } catch (e: Exception) {
                UserStatePrefs.cancelBulkEdit()
                throw e
            }
            UserStatePrefs.commitBulkEdit()
            AppLog.log("UserState", "New user:" + System.currentTimeMillis())
        } else {
            userState = 2
            AppLog.log("UserState", "Upgrade user")
        }
    }
}
