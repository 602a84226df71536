/*
 * Checks how the action panel launches the exercise info screen. It also checks how a
 * BannerAdFragment placed in that screen's banner slot responds to the user's purchases.
 * ProductCatalog's products and purchases are shared state, so the banner test empties the
 * purchases in finally and later tests start with nothing owned.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.settings.BannerAdFragment
import catalog.ProductCatalog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The exercise info screen the workout's action panel opens, and the banner slot it holds. */
@RunWith(RobolectricTestRunner::class)
class ExerciseInfoActivityTest {

    @Test
    fun theActionPanelOpensItWithTheAction() {
        val action = ActionListVo().apply { actionId = 2; time = 12; unit = "" }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch() starts the screen from the caller. The test reads back the Intent it recorded
        // instead of opening the screen.
        ExerciseInfoActivity.launch(caller, WorkoutVo(21L, listOf(action), null, null), action)

        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(ExerciseInfoActivity::class.java.name, intent.component!!.className)
        // Every hidden key reads "" here, so the action (put last) is what the Intent keeps.
        assertEquals(2, (intent.getSerializableExtra("") as ActionListVo).actionId)
    }

    @Test
    fun itsBannerShowsWhileNoAdIsShownAndOnlyForUsersWhoKeepAds() {
        // The store offers the products and nothing is owned: an unpaid user, who sees ads.
        ProductCatalog.updateSkuDetails(listOf(ProductDetails("", BillingClient.ProductType.SUBS)))
        ProductCatalog.updatePurchases(emptyList())
        try {
            val screen = Robolectric.buildActivity(ExerciseInfoActivity::class.java).setup().get()
            val banner = BannerAdFragment()
            // commitNow() adds the fragment at once, so its view is already in the slot when the
            // next line reads it.
            screen.supportFragmentManager.beginTransaction().replace(R.id.banner_container, banner).commitNow()
            val slot = banner.bannerContainer
            // The fragment's bannerContainer is the first child of the screen's slot.
            assertEquals(slot, screen.findViewById<ViewGroup>(R.id.banner_container).getChildAt(0))
            assertEquals(View.GONE, slot.visibility) // no ad network fills

            // For an unpaid user, showBanner() makes the slot visible and hideBanner() hides it
            // again.
            banner.showBanner()
            assertEquals(View.VISIBLE, slot.visibility)
            banner.hideBanner()
            assertEquals(View.GONE, slot.visibility)

            // Once premium_yearly is owned, showBanner() leaves the slot hidden.
            ProductCatalog.updatePurchases(listOf("premium_yearly"))
            banner.showBanner()
            assertEquals(View.GONE, slot.visibility)
        } finally {
            ProductCatalog.updatePurchases(emptyList())
        }
    }
}
