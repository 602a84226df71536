/*
 * Collects the drink reminder's string resource ids in one object: the channel name, the default
 * text and button label, fourteen numbered reminder texts and the water guide title.
 */
package waterplan

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The drink reminder's texts. */
object StringIds {
    val channelName = R.string.drink_channel_name
    val reminderText = R.string.drink_reminder_text
    val buttonText = R.string.drink_button_text
    /**
     * The numbered texts run from reminderText1 to reminderText14, each bound to the string with
     * the same number. Adding a text needs both a new field and a new string resource.
     */
    val reminderText1 = R.string.drink_reminder_text_1
    val reminderText2 = R.string.drink_reminder_text_2
    val reminderText3 = R.string.drink_reminder_text_3
    val reminderText4 = R.string.drink_reminder_text_4
    val reminderText5 = R.string.drink_reminder_text_5
    val reminderText6 = R.string.drink_reminder_text_6
    val reminderText7 = R.string.drink_reminder_text_7
    val reminderText8 = R.string.drink_reminder_text_8
    val reminderText9 = R.string.drink_reminder_text_9
    val reminderText10 = R.string.drink_reminder_text_10
    val reminderText11 = R.string.drink_reminder_text_11
    val reminderText12 = R.string.drink_reminder_text_12
    val reminderText13 = R.string.drink_reminder_text_13
    val reminderText14 = R.string.drink_reminder_text_14
    val water_guide_title = R.string.water_guide_title
}
