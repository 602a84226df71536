/*
 * Builds one text row per product in ProductCatalog, tracks the selected SKU and sends purchases
 * through PurchaseHelper. Purchases are checked twice. Each onResume queries quietly with
 * RestoreCallbackB, while the restore button shows a blocking progress dialog and queries with
 * RestoreCallbackA, which either leaves for home or offers the purchase dialog. Every way out goes
 * through openHome: it clears the timer handler, launches LWIndexActivity with whether remove-ads
 * is owned, and finishes. The companion's static helpers let the callbacks reach the private
 * dialog, timer handler and coupon views.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.iap

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.billing.IapCallback
import app.error.PurchaseError
import app.log.LogWriter2
import app.paymonth.BillingHelper
import app.strings.StringDecoder
import base2.BaseActivity
import billing.BillingManager
import billing.BillingQueryCallback
import catalog.ProductCatalog
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.Purchase
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper

/**
 * Pay screen B of the new-user flow: it lists the products the store has described, buys the
 * chosen one, restores purchases, and goes on to the home screen once premium is owned or the
 * user leaves. PromoFragment drives its coupon steps.
 */
class PayActivityB : BaseActivity() {

    /**
     * A main-thread handler for delayed and posted work. It is cleared in onDestroy and openHome,
     * so nothing queued runs on a finished page.
     */
    private val timerHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var productList: LinearLayout
    private lateinit var couponContainer: FrameLayout
    private lateinit var couponNotice: TextView
    /**
     * Holds at most one dialog at a time; each new one first dismisses this one through
     * dismissDialog.
     */
    private var dialog: Dialog? = null
    private var fragmentShown = false
    /**
     * Stays -1 when the intent carries no source, and is passed to PurchaseHelper with every
     * purchase.
     */
    private var source = -1
    /**
     * Null until a product is selected, and the buy button does nothing while it is null.
     */
    private var selectedSku: String? = null

    override fun getLayoutId(): Int = R.layout.activity_pay_b

    override fun getPageName(): String = javaClass.simpleName

    override fun initViews() {
        productList = findViewById(R.id.pay_b_products)
        couponContainer = findViewById(R.id.pay_b_coupon_container)
        couponNotice = findViewById(R.id.pay_b_coupon_notice)
    }

    override fun initData() {
        source = intent.getIntExtra(EXTRA_SOURCE, -1)
        // Cleared first, so calling initData again does not duplicate the rows.
        productList.removeAllViews()
        for (detail in ProductCatalog.products.values) {
            val row = layoutInflater.inflate(R.layout.item_pay_b_product, productList, false) as TextView
            // The row text is a format string with the SKU and the price, using an empty string
            // when the price is null.
            row.text = getString(R.string.pay_b_product, detail.sku, detail.price ?: "")
            row.setOnClickListener { selectProduct(detail) }
            productList.addView(row)
        }
        // The first product starts selected so that buy works without a tap; with no products,
        // selectedSku stays null.
        ProductCatalog.products.values.firstOrNull()?.let { selectProduct(it) }
    }

    override fun initListeners() {
        findViewById<View>(R.id.pay_b_buy).setOnClickListener { selectedSku?.let { purchase(it) } }
        findViewById<View>(R.id.pay_b_close).setOnClickListener { onBackPressedAction() }
        findViewById<View>(R.id.pay_b_restore).setOnClickListener { restorePurchase() }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the page queries purchases again, so if BillingHelper already reports
        // remove-ads as owned, the user moves on to home.
        BillingManager.getInstance().queryPurchases(this, RestoreCallbackB(this))
    }

    override fun onDestroy() {
        // Queued timer work is dropped and any dialog is closed before the window goes, so neither
        // outlives the activity.
        timerHandler.removeCallbacksAndMessages(null)
        dismissDialog(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back always leaves through onBackPressedAction instead of the default back handling.
        onBackPressedAction()
    }

    private fun selectProduct(detail: SkuDetail) {
        selectedSku = detail.sku
        // Row i is matched to product i by position, because initData adds the rows in
        // products.values order. For example, with SKUs a, b and c and b chosen, only row 1 is
        // selected.
        for (i in 0 until productList.childCount) {
            productList.getChildAt(i).isSelected = ProductCatalog.products.values.elementAtOrNull(i)?.sku == detail.sku
        }
    }

    private fun purchase(sku: String) {
        PurchaseHelper.purchase(this, sku, source, object : IapCallback {
            override fun onPurchased(purchases: List<Purchase>?) {
                // Both success and already-owned only leave when BillingHelper confirms
                // remove-ads; otherwise the page stays.
                checkPremiumAndFinish()
            }

            override fun onAlreadyOwned() {
                checkPremiumAndFinish()
            }

            // Errors and failures are only logged, so the page stays and the user can try again.
            override fun onError(error: PurchaseError) {
                LogWriter2.logIap(getPageName() + " purchase error " + error.message)
            }

            override fun onFailed(msg: String?) {
                LogWriter2.logIap(getPageName() + " purchase failed " + msg)
            }

            override fun onCancel() {}
        })
    }

    private fun restorePurchase() {
        // Any open dialog is closed first, so the progress dialog replaces it.
        dismissDialog(this)
        dialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.purchase_waiting_for_update))
            // Not cancelable: it stays open until RestoreCallbackA's posted block or onDestroy
            // dismisses it.
            setCancelable(false)
            show()
        }
        BillingManager.getInstance().queryPurchases(this, RestoreCallbackA(this))
    }

    private fun showPurchaseDialog() {
        // This can be reached from a posted callback after the page has ended, and showing a
        // dialog on a finished activity would fail, so it returns early.
        if (isFinishing || isDestroyed) return
        dismissDialog(this)
        // The positive button retries the purchase of the current selection, and OK just closes
        // the dialog.
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.purchase_not_found)
            .setPositiveButton(R.string.pay_b_buy) { _, _ -> selectedSku?.let { purchase(it) } }
            .setNegativeButton(R.string.global_ok, null)
            .show()
    }

    /** Goes on to the home screen when premium is owned; otherwise the page stays. */
    fun checkPremiumAndFinish() {
        // Opens home with true only when remove-ads is owned right now; otherwise nothing happens.
        if (BillingHelper.hasRemoveAds(this)) openHome(true)
    }

    /** Leaves the pay page for the home screen. */
    fun onBackPressedAction() {
        // Leaves in every case, telling home whether remove-ads is owned at this moment.
        openHome(BillingHelper.hasRemoveAds(this))
    }

    /** After the promotion, the first product is chosen again once the page has settled. */
    fun scheduleProductSelect() {
        // Delayed by SELECT_DELAY_MS, which is 300 ms; if the page leaves first, openHome or
        // onDestroy removes the pending call.
        timerHandler.postDelayed({
            ProductCatalog.products.values.firstOrNull()?.let { selectProduct(it) }
        }, SELECT_DELAY_MS)
    }

    fun showCouponNotice() {
        couponNotice.visibility = View.VISIBLE
    }

    fun setupCouponView() {
        couponContainer.visibility = View.VISIBLE
    }

    private fun openHome(success: Boolean) {
        // Cleared before leaving, so a pending reselect or restore result does not run on a
        // finishing page.
        timerHandler.removeCallbacksAndMessages(null)
        LWIndexActivity.launchHome(this, success)
        finish()
    }

    companion object {
        /**
         * initData reads EXTRA_SOURCE back with -1 as its default.
         */
        const val EXTRA_SOURCE = "pay_source"
        const val EXTRA_TRACKER_ID = "pay_tracker_id"
        private const val SELECT_DELAY_MS = 300L

        @JvmStatic
        fun start(context: Context, source: Int, trackerId: Long?) {
            val intent = Intent(context, PayActivityB::class.java)
            intent.putExtra(EXTRA_SOURCE, source)
            // A null trackerId is stored as -1L, so the extra is always present as a Long.
            intent.putExtra(EXTRA_TRACKER_ID, trackerId ?: -1L)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, source: Int, trackerId: Long?) = start(context, source, trackerId)

        /**
         * Returns null once the activity is destroyed, so callbacks that arrive later post nothing
         * and skip their work.
         */
        @JvmStatic
        fun getTimerHandler(activity: PayActivityB): Handler? =
            if (activity.isDestroyed) null else activity.timerHandler

        /**
         * Does nothing when no dialog is open, and it clears the field so the next call does not
         * dismiss again.
         */
        @JvmStatic
        fun dismissDialog(activity: PayActivityB) {
            activity.dialog?.dismiss()
            activity.dialog = null
        }

        /**
         * Lets the callbacks reach the private showPurchaseDialog.
         */
        @JvmStatic
        fun showPurchaseDialogStatic(activity: PayActivityB) = activity.showPurchaseDialog()

        @JvmStatic
        fun setFragmentShown(activity: PayActivityB, shown: Boolean) {
            activity.fragmentShown = shown
        }

        /**
         * Returns the container set in initViews; calling it before initViews throws, because the
         * field is lateinit.
         */
        @JvmStatic
        fun getCouponContainer(activity: PayActivityB): View = activity.couponContainer
    }
}

/**
 * Restore-purchase result handler for PayActivityB that also dismisses the dialog and chooses the
 * next screen.
 */
class RestoreCallbackA(private val activity: PayActivityB) : BillingQueryCallback {
    /**
     * The UI work is posted to the activity's main-looper handler, so it runs on the main thread
     * whatever thread calls this method.
     */
    override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
        if (purchaseList != null) {
            // An exception thrown while logging is swallowed, so it never stops the sync below.
            try {
                for (purchase in purchaseList) {
                    val ids: List<String> = purchase.d()
                    val state = purchase.e()
                    val token = purchase.a()
                    val time = purchase.f()
                    val orderId = purchase.g()
                    LogWriter2.logIap("restorePurchase onQueryResult:$ids,$state,$token,$time,$orderId")
                }
            } catch (e: Exception) {
            }
        }
        if (purchaseList != null) {
            // The saved list is read before the new one is built, so the two can be compared
            // below.
            val currentPurchaseDataList = ProductCatalog.getPurchaseDataList()
            LogWriter2.logIap("restorePurchase onQueryResult curPurchaseDataList：${currentPurchaseDataList}")
            // Collected from all purchases in order. An empty purchase list gives an empty list,
            // which still replaces a non-empty saved one.
            val newPurchaseDataList = ArrayList<String>()
            for (purchase in purchaseList) {
                // All product ids across purchases are collected in order into one flat list.
                newPurchaseDataList.addAll(purchase.d())
            }
            LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：${newPurchaseDataList.toString()}")
            // Store the queried products when they differ from the saved list
            if (currentPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSCXMmbD0gL3BTYQ1lAmEDUAZyU2gvc1FMPnN0", "lSIZJktO"))
                // The comparison is by toString, so the same ids in another order count as a
                // change and are stored again. For example, saved [a, b] and queried [b, a] stores
                // [b, a].
                ProductCatalog.setPurchaseDataList(newPurchaseDataList)
            }
        }

        // Pending timer work is cleared first, so nothing queued earlier runs after the restore
        // result.
        PayActivityB.getTimerHandler(activity)?.removeCallbacksAndMessages(null)
        // If the activity is destroyed, both calls get null, and the dialog is left to the dismiss
        // in onDestroy.
        PayActivityB.getTimerHandler(activity)?.post {
            // The dialog is dismissed on both outcomes. Users without remove-ads are shown the
            // purchase dialog again.
            PayActivityB.dismissDialog(activity)
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSXHMUbBIgNW5nYQBTPmMQZQBz", "9afZrGwm"))
                // checkPremiumAndFinish checks hasRemoveAds again and then opens home.
                activity.checkPremiumAndFinish()
            } else {
                PayActivityB.showPurchaseDialogStatic(activity)
            }
        }
    }

    override fun onFailure(message: String?) {}

    override fun onQueryFailure(error: String?) {}
}

/**
 * Restore handler for PayActivityB that finishes only when remove-ads is owned. Otherwise it does
 * nothing further.
 */
class RestoreCallbackB(private val activity: PayActivityB) : BillingQueryCallback {
    /**
     * Does the same logging and list sync as RestoreCallbackA, but has no dialog to close and
     * shows no purchase dialog on a miss, which suits the quiet check from onResume.
     */
    override fun onSuccess(purchaseList: ArrayList<Purchase>?) {
        if (purchaseList != null) {
            // A failure while logging is ignored, so storing the ids still happens.
            try {
                for (purchase in purchaseList) {
                    val ids: List<String> = purchase.d()
                    val state = purchase.e()
                    val token = purchase.a()
                    val time = purchase.f()
                    val orderId = purchase.g()
                    LogWriter2.logIap("restorePurchase onQueryResult:$ids,$state,$token,$time,$orderId")
                }
            } catch (e: Exception) {
            }
        }
        if (purchaseList != null) {
            val currentPurchaseDataList = ProductCatalog.getPurchaseDataList()
            LogWriter2.logIap("restorePurchase onQueryResult curPurchaseDataList：${currentPurchaseDataList}")
            val newPurchaseDataList = ArrayList<String>()
            for (purchase in purchaseList) {
                newPurchaseDataList.addAll(purchase.d())
            }
            LogWriter2.logIap("restorePurchase onQueryResult newPurchaseDataList：${newPurchaseDataList.toString()}")
            // Store the queried products when they differ from the saved list
            if (currentPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                LogWriter2.logIap(StringDecoder.decode("GmUYdCxyF1ATcgZoB3MyIANuN3Vdcg9SA3MEbDkgP3AMYR9lCmECUBNyBmgHczJMBXN0", "7AhkCrqt"))
                ProductCatalog.setPurchaseDataList(newPurchaseDataList)
            }
        }
        // Earlier timer messages are not cleared here. If the timer handler is null, the premium
        // check is skipped entirely.
        PayActivityB.getTimerHandler(activity)?.post {
            if (BillingHelper.hasRemoveAds(activity)) {
                LogWriter2.logIap(StringDecoder.decode("RWUKdCRyFlAGclNoL3NRIDhuKHUkchxSEHMbbBggOG5nYQBTPmMQZQBz", "unlWfH0x"))
                activity.checkPremiumAndFinish()
            }
        }
    }

    override fun onFailure(message: String?) {}

    override fun onQueryFailure(error: String?) {}
}
