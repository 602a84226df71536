/*
 * Binds a setting group that holds a text row and a switch row, with dividers on. It checks the
 * rendered title, rows and divider, and that rendering twice keeps the same children. It also
 * checks that clicks on either row reach the shared listener with the item's id.
 */
package com.google.android.ui.widget.setting.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import items.SettingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R
import rows.SwitchItem
import rows.TextItem

@RunWith(RobolectricTestRunner::class)
class SettingGroupViewTest {

    @Test
    fun rendersTitleRowsAndDividerAndForwardsClicks() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // The group's rows include a SwitchCompat, which needs an AppCompat theme on its context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val clicked = mutableListOf<Int>()
        val listener = SettingItem.OnItemClickListener { clicked.add(it.id) }
        val unit = TextItem(1).apply { title = "unit"; trailingText = "kg"; this.listener = listener }
        val sound = SwitchItem(2).apply { title = "sound"; checked = true; this.listener = listener }
        val builder = SettingBuilder().addItem(unit).addItem(sound).setDividers(true)
        builder.title = "group"

        val group = SettingGroupView(activity)
        group.bind(builder, null)
        group.render()
        group.render()

        // title, text row, divider, switch row: render twice does not double them
        assertEquals(4, group.childCount)
        assertEquals("group", group.findViewById<TextView>(R.id.group_title).text.toString())
        // Rows take their item's id as their view id, so ids 1 and 2 find the text row and the
        // switch row.
        val textRow = group.findViewById<View>(1)
        assertEquals("kg", textRow.findViewById<TextView>(R.id.trailing).text.toString())
        // No summary was set on the text row, so its summary view is gone.
        assertEquals(View.GONE, textRow.findViewById<View>(R.id.summary).visibility)
        val switchRow = group.findViewById<View>(2)
        assertTrue(switchRow.findViewById<SwitchCompat>(R.id.switch_view).isChecked)

        textRow.performClick()
        switchRow.performClick()
        assertEquals(listOf(1, 2), clicked)
        // A click on the switch row only reports to the listener; the item's checked value stays
        // true.
        assertTrue(sound.checked)
    }
}
