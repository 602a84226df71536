/*
 * Wraps one banner view: show and hide switch it between VISIBLE and GONE. refresh, which resume
 * also runs, hides it when the unlock-all state reads true.
 */
package app.cards

import android.view.View
import app.paymonth.BillingHelper

/**
 * The home tab's offer banner: shown by its host to users who have not unlocked everything, gone
 * once they have; a click is handed to the host.
 */
class BannerPresenter(private val banner: View) {

    fun setOnBannerClickListener(listener: View.OnClickListener) = banner.setOnClickListener(listener)

    fun show() {
        banner.visibility = View.VISIBLE
    }

    fun hide() {
        banner.visibility = View.GONE
    }

    /** Hides the banner once everything is unlocked (after a purchase on the offer screen). */
    fun refresh() {
        // A null or false state leaves the banner as it is, so refresh never shows it again.
        if (BillingHelper.getUnlockAllState().value == true) hide()
    }

    fun resume() = refresh()
}
