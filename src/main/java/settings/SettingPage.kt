/*
 * Implementers return the ContainerView that the settings groups are placed into.
 */
package settings

import com.google.android.ui.widget.setting.view.ContainerView

/** A screen that shows settings groups in a ContainerView. */
interface SettingPage {
    fun getContainerView(): ContainerView
}
