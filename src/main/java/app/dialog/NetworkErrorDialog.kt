/*
 * Shows a bottom sheet with a network-error layout and two buttons: one gets a background chosen
 * by the stored user gender value and, when clicked, tries to open an activity from an intent
 * built with a decoded action before closing, while the other only closes the sheet.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.feedback2.ClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import com.google.android.material.bottomsheet.BottomSheetDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R

class NetworkErrorDialog(private val activity: Activity) :
    BottomSheetDialog(activity, R.style.BottomSheetErrorDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_network_error)
        val gender = AppPrefs.getUserGender(context)
        val tvReloadOrSetting = findViewById<TextView>(R.id.reload_button)
        val tvGoBack = findViewById<TextView>(R.id.tv_go_back)
        // Only gender value 1 picks the green gradient; every other value picks orange.
        if (gender == 1) {
            tvReloadOrSetting?.setBackgroundResource(R.drawable.bg_gradient_green_100)
        } else {
            tvReloadOrSetting?.setBackgroundResource(R.drawable.bg_gradient_orange_100)
        }
        tvReloadOrSetting?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) {
                // If starting the activity fails, for example because no app handles the intent,
                // the error is only logged and the sheet is still dismissed.
                try {
                    activity.startActivity(Intent(StringDecoder.decode("", "")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
        })
        tvGoBack?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) {
                dismiss()
            }
        })
    }
}
