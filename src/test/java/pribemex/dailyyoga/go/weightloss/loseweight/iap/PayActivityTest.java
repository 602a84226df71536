/*
 * Checks that restoring purchases from the pay page leaves the page open while the store reports
 * no subscription, and finishes it and grants the ad-free state once the store returns one. The
 * test starts the page from a plain activity through the companion start method. It builds
 * PayActivity from the captured intent without creating it, then drives restore through
 * restoreAndSettle. clearStore runs after each test so the next one begins with nothing owned.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import catalog.ProductCatalog;

import app.paymonth.BillingHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp;

/**
 * The page itself is not created here: its buy button's ripple view (PrepiumRippleView) parses
 * hidden colour strings as it is inflated, which this build does not decode.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @After
    public void clearStore() {
        // The billing stub and the catalog's cached purchases are both emptied, because
        // hasRemoveAds could still report this test's purchase if only one of them were reset.
        BillingClient.setPurchasesForTest(Collections.emptyList(), BillingClient.ProductType.SUBS);
        ProductCatalog.INSTANCE.updatePurchases(Collections.emptyList());
    }

    /**
     * Restore settles asynchronously, so the loop polls at most 50 times with a 20 ms sleep and a
     * main-looper drain each round, about one second in all. It stops early once the activity is
     * finishing. With nothing owned it runs all 50 rounds.
     */
    private static void restoreAndSettle(PayActivity activity) throws InterruptedException {
        PayActivity.callRestorePurchase(activity);
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void restoreFromThePayPageKeepsItOpenWithNothingOwnedAndEndsItOnceTheStoreHoldsAPurchase()
            throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // As the set-up page sends on a user without premium (destination 2: start the plan workout).
        PayActivity.Companion.start(caller, 2, -1L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built but never moved through create, so only the static restore path
        // and isFinishing are exercised.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).get();

        restoreAndSettle(activity);
        assertFalse(activity.isFinishing());
        assertFalse(BillingHelper.hasRemoveAds(MyBaseApp.getInstance()));

        // The store now holds one subscription with product id premium_yearly, so the same restore
        // call ends the page this time.
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase(Collections.singletonList("premium_yearly"), "token-1")), BillingClient.ProductType.SUBS);
        restoreAndSettle(activity);
        assertTrue(activity.isFinishing());
        assertTrue(BillingHelper.hasRemoveAds(MyBaseApp.getInstance()));
    }
}
