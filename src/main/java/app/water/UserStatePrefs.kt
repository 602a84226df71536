/*
 * Stores the app version, install time and install versionCode in "user_state_pref"; the version
 * defaults to -1.
 */
package app.water

import prefs.BasePref

@Suppress("NotImplementedDeclaration")
object UserStatePrefs : BasePref() {
    override val prefFileName: String = "user_state_pref"

    var appVersion by intPref(-1, "app_version")

    /** 初次安装的时间 */
    var installTime by longPref(0L, "install_time")

    /** 初次安装的版本 versionCode */
    var installVersion by intPref(0, "install_version")
}
