/*
 * Names the two panel layout ids so code can inflate the one that fits the layout direction.
 */
package app.settings2

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The music settings panel's layouts, left to right and right to left. */
object LayoutIds {
    val musicSetting = R.layout.music_setting_panel
    val musicSettingRtl = R.layout.music_setting_panel_rtl
}
