/*
 * When invoked, resets all workout data using the settings fragment's context.
 */
package app.settings

import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

class DeleteSuccessAction(private val settingFragment: FragmentSettingV2) {
    operator fun invoke() {
        WorkoutUtils.resetAllData(settingFragment.context)
    }
}
