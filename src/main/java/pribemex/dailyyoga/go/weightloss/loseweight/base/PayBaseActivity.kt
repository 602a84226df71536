/*
 * Runs a purchase screen whose subclasses supply the layout, the id of the view that starts a
 * purchase, and a page tag. onCreate reads the intent extras (source type, festival id and name,
 * product type), and these drive every analytics branch and the place the user goes on exit. A tap
 * on the purchase view goes through onStartClick and startPurchase to PurchaseHelper; the callback
 * logs the success and then leaves through unlockRemoveAds when BillingHelper reports the
 * remove-ads entitlement. A restore tap shows a blocking progress dialog and queries
 * BillingManager, then on the main thread either treats the entitlement as a paid purchase or
 * shows a not-found dialog. A main-looper handler checks PaywallGuard shortly after each resume
 * and can close the page, update coupon counts or hide the countdown.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.base

import base2.BaseActivity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import core.AppContext
import billing.BillingManager
import billing.BillingQueryCallback
import com.android.billingclient.api.Purchase
import app.exercise.ui.SoundDialogBuilder
import app.billing.IapCallback
import catalog.ProductCatalog
import app.error.PurchaseError
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog.RestoreFailedDialog
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.reminder.NotificationStats
import app.strings.StringDecoder
import helper.LoadingDialogHelper
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity
import pribemex.dailyyoga.go.weightloss.loseweight.iap.NewPayActivity2
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.iap.ConfigCouponCountdownManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WeakHandler
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.views.CouponCountDownView

/**
 * Implements WeakHandler.MessageCallback so that pageLoader can deliver messages to this activity;
 * onMessage does nothing with them.
 */
abstract class PayBaseActivity : BaseActivity(), WeakHandler.MessageCallback {

    /**
     * Bound in initViews; a tap on it closes the page through navigateAfterPay(true).
     */
    protected lateinit var bgImageView: ImageView
    /**
     * Created only after super.onCreate returns, so every use goes through ?. and does nothing
     * while it is still null.
     */
    private var pageLoader: WeakHandler<PayBaseActivity>? = null
    private lateinit var adView: View
    /**
     * Typed nullable, so every call uses ?. and a layout without this id simply has no countdown.
     */
    private var couponCountDown: CouponCountDownView? = null
    private lateinit var restoreView: TextView
    /**
     * At most one dialog is tracked; showProgressDialog dismisses any earlier one before it
     * creates a new one.
     */
    private var progressDialog: ProgressDialog? = null
    private var sourceType: String = ""
    /**
     * The value -1 (with an empty festivalName) means no festival, and it turns off all
     * festival-specific events.
     */
    private var festivalId: Long = -1
    private var festivalName: String = ""
    private var productType: Int = -1

    /**
     * Message code for the paywall check; onPause removes only this code, so other messages on the
     * handler survive a pause.
     */
    private val pollWhat = 100

    // Polls the paywall state while the page is in the foreground
    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        // Each resume posts one message, so this runs once about 200 ms after each resume unless a
        // pause removes it first. Result 0 closes the page as the close tap does. Result 2 updates
        // coupon times, but only when the source is not the special one. Result 4 hides the
        // countdown. Every path that passes the guard then calls restore on the countdown manager.
        override fun handleMessage(msg: Message) {
            // Ignores foreign message codes, and skips the check once the activity is both
            // destroyed and finishing.
            if (msg.what != pollWhat || (isDestroyed && isFinishing)) return
            val gold = PaywallGuard.getResult(this@PayBaseActivity, getPageTag2(), true)
            if (gold == 0) {
                navigateAfterPay(true)
            } else if (gold == 2
                && sourceType != StringDecoder.decode("", "")
            ) {
                PaywallGuard.updateCouponTimes(this@PayBaseActivity, getPageTag2())
            } else if (gold == 4) {
                hideCountDown()
            }
            // Runs after whichever branch was taken, even after navigateAfterPay has finished the
            // activity.
            ConfigCouponCountdownManager.obtain(this@PayBaseActivity).restore()
        }
    }

    override fun getLayoutId(): Int = 0

    override fun shouldTrack(): Boolean = false

    /**
     * adView, bgImageView and restoreView are non-null lateinit fields, so the layout must contain
     * those ids; only the countdown view may be missing.
     */
    override fun initViews() {
        adView = findViewById(R.id.adView)
        bgImageView = findViewById(R.id.main_bg_iv)
        restoreView = findViewById(R.id.tv_restore_tips)
        couponCountDown = findViewById<CouponCountDownView?>(R.id.view_coupon_count_down)
    }

    /**
     * Sets the paint's underline flag, which underlines the whole text of the view.
     */
    fun TextView.underlineText() {
        paint.isUnderlineText = true
    }

    /**
     * If the layout has no view with this id, findViewById returns null and no purchase listener
     * is attached.
     */
    abstract fun getClickViewId(): Int

    /**
     * Passed to PaywallGuard so that its result and coupon counters are kept for each page.
     */
    abstract fun getPageTag2(): String

    /**
     * Expects initViews to have run first, because it uses the lateinit views and couponCountDown.
     */
    override fun initData() {
        // Collapses the ad container to zero height without removing it from the layout.
        adView.getLayoutParams().height = 0

        val vipBtn = findViewById<View?>(getClickViewId())
        vipBtn?.setOnClickListener(View.OnClickListener { onStartClick(this@PayBaseActivity, it) })

        // For this one source the countdown is hidden and a show event is logged under the
        // new-user group; its name is "show_" followed by the mapped type index for 41.
        if (sourceType == StringDecoder.decode("", "")) {
            couponCountDown?.visibility = View.GONE
            AnalyzeUtils.logEventWithValue(this, AnalyzeUtils.getNewUserGroup(this),
                "show_" + AnalyzeUtils.mapTypeIndex(this, 41))
        }

        bgImageView.setOnClickListener(View.OnClickListener {
            onCloseClick(this@PayBaseActivity, it)
        })

        // The restore text is underlined, and a tap on it starts the restore flow through
        // onCouponClick.
        restoreView.underlineText()
        restoreView.setOnClickListener(View.OnClickListener { onCouponClick(this@PayBaseActivity, it) })

        // When the countdown reaches zero it hides itself in the same way a result of 4 from the
        // resume check does.
        couponCountDown?.setObserver(object : CouponCountDownView.CountDownObserver {
            override fun onCountdownFinished() {
                hideCountDown()
            }
        })
    }

    fun hideCountDown() {
        couponCountDown?.setVisibility(View.GONE)
    }

    override fun initListeners() {}

    /**
     * The extras are read before super.onCreate, so sourceType and the festival fields are already
     * set when anything in the superclass runs. Missing extras leave the defaults, "" and -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        sourceType = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        festivalId = intent.getLongExtra(
            StringDecoder.decode("", ""), -1
        )
        festivalName =
            intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        productType = intent.getIntExtra(
            StringDecoder.decode("", ""), -1
        )
        // Logs the show only on a fresh launch, so a recreated activity (for example after
        // rotation) does not count a second show.
        if (savedInstanceState == null) {
            reportShowIap()
        }
        super.onCreate(savedInstanceState)
        this.pageLoader = WeakHandler(this)
    }

    /**
     * removeCallbacksAndMessages(null) also drops Runnables, so a restore result posted but not
     * yet run is discarded when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        pollHandler.removeCallbacksAndMessages(null)
        couponCountDown?.unregisterListener()
    }

    /**
     * Together with onResume this keeps the paywall check limited to the time the page is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        pollHandler.removeMessages(pollWhat)
    }

    override fun onResume() {
        super.onResume()
        pollHandler.sendEmptyMessageDelayed(pollWhat, 200L)
    }

    /**
     * Used as the prefix of the IAP log lines in onPaySuccess.
     */
    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun onMessage(msg: Message?) {}

    /**
     * Logs the click under a name built from sourceType, for example "click_year29_abc" when
     * sourceType is "abc". The special source also gets a new-user-group event. Then it starts the
     * purchase of a fixed product id.
     */
    private fun onStartClick(home: PayBaseActivity, view: View?) {
        PaywallGuard.logClick(home, home.sourceType)
        AnalyzeUtils.logHolidayEvent(home, "click_year" + 29 + "_" + home.sourceType)
        if (home.sourceType == StringDecoder.decode("", "")) {
            val group = AnalyzeUtils.getNewUserGroup(home)
            AnalyzeUtils.logEventWithValue(
                home, group, StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
        home.startPurchase(
            StringDecoder.decode(
                "",
                ""
            )
        )
    }

    /**
     * A background tap passes true, the same value the resume check passes for result 0.
     */
    private fun onCloseClick(home: PayBaseActivity, view: View?) {
        home.navigateAfterPay(true)
    }

    /**
     * The two source checks are independent and are not an if/else. The first opens
     * LWIndexActivity with a fade and two boolean extras, the second carrying the success value.
     * The second finishes every open instance of the three paywall activities and then calls
     * launchHome. When sourceType matches neither value, the method only finishes this activity.
     */
    fun navigateAfterPay(success: Boolean) {
        if (this.sourceType == StringDecoder.decode("", "")) {
            val intent = Intent(
                this,
                LWIndexActivity::class.java
            )


            intent.putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), true
            )
            intent.putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), success
            )
            this.startActivity(intent)
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        if (this.sourceType == StringDecoder.decode("", "")) {
            ActivityStack.getInstance().finishActivitiesOfClass(PayActivityB::class.java)
            ActivityStack.getInstance().finishActivitiesOfClass(NewPayActivity::class.java)
            ActivityStack.getInstance().finishActivitiesOfClass(NewPayActivity2::class.java)
            LWIndexActivity.launchHome(this, success)
        }
        // Runs on every path, so this page always closes.
        finish()
    }

    /**
     * Shows the blocking progress dialog before the query starts. The message 10 is removed before
     * it is sent again, so repeated taps leave only one pending after 1000 ms; a successful query
     * clears it.
     */
    private fun onCouponClick(home: PayBaseActivity, view: View?) {
        home.showProgressDialog()
        home.restorePurchase()
        home.pageLoader?.removeMessages(10)
        home.pageLoader?.sendEmptyMessageDelayed(10, 1000)
    }

    /**
     * Navigates, with false, only when BillingHelper reports the remove-ads entitlement; otherwise
     * it only writes the log. An exception is printed and its message appended to the IAP log.
     */
    fun onPaySuccess(flag: Boolean = false, successType: String = "") {
        try {
            LogWriter2.logIap(getPageName() + " onPaySuccess , " + successType)
            if (BillingHelper.hasRemoveAds(this)) {
                LogWriter2.logIap(getPageName() + " onPaySuccess removeAds, " + successType)
                BillingHelper.getUnlockAllState().l(true)
                navigateAfterPay(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogWriter2.logIap(getPageName() + " onPaySuccess , " + successType + ",exception:" + e.message)
        }
    }

    /**
     * Public entry point with the same effect as the background tap.
     */
    fun onClose() {
        navigateAfterPay(true)
    }

    /**
     * Clears the reference after dismissing, so the next show starts from a clean state; if
     * dismiss throws, the reference is kept and the exception is printed.
     */
    private fun hideProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Festival events need a festivalId other than -1, a non-empty festivalName and a paid course.
     * For id 12, mode m and name N the three values are "12_showiap_m", "12_showiap_alld" and
     * "N_12_showiap".
     */
    private fun reportShowIap() {
        PaywallGuard.logShow(this, sourceType)
        AnalyzeUtils.logEventFlag(
            this, StringDecoder.decode(
                "",
                ""
            )
        )
        if (AppPrefs.isRecentHomeClick(this)) {
            AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode(
                    "",
                    ""
                ), StringDecoder.decode("", "")
            )
        }

        if (festivalId != -1L && festivalName.length > 0) {
            val mode = AnalyzeUtils.getPlanDayMode(this, festivalId)
            if (AnalyzeUtils.isPayCourse(festivalId)) {
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalId.toString() + "_" + "showiap" + "_" + mode
                )
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalId.toString() + "_" + "showiap" + "_" + "alld"
                )
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalName + "_" + festivalId + "_" + "showiap"
                )
            }
        }

        // Called even when festivalId is still -1.
        WorkoutTracker.recordPurchaseShow(this, festivalId)
        AnalyzeUtils.logDisSourceEvent(
            this,
            festivalName,
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logHolidayEvent(this, "show_" + sourceType)

        // For med-type products the value is the day code mapped from festivalId, followed by
        // "_iapshow".
        if (AnalyzeUtils.isMedType(productType)) {
            val iapshowId = AnalyzeUtils.mapDayCode(
                festivalId.toString()
            ) + "_" + "iapshow"
            AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode("", ""), iapshowId
            )
        }
    }

    /**
     * Mirrors reportShowIap with the success events. For id 12, mode m and name N the festival
     * values are "12_success_festival_m", "12_success_festival_alld" and "N_12_success_festival".
     */
    private fun onPurchaseSuccess(sku: String) {
        NotificationStats.reportEvent(
            StringDecoder.decode(
                "",
                ""
            )
        )
        AnalyzeUtils.logEventFlag(
            this, StringDecoder.decode(
                "",
                ""
            )
        )
        AnalyzeUtils.logPurchaseSource(this, sourceType)

        if (sourceType == StringDecoder.decode("", "")) {
            AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""))
        }
        WorkoutTracker.recordPurchaseSuccess(this, festivalId)
        PaywallGuard.logSuccess(this, sourceType)

        if (festivalId != -1L && festivalName.length > 0) {
            val mode = AnalyzeUtils.getPlanDayMode(this, festivalId)
            if (AnalyzeUtils.isPayCourse(festivalId)) {
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalId.toString() + "_" + "success" + "_" + "festival" + "_" + mode
                )
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalId.toString() + "_" + "success" + "_" + "festival" + "_" + "alld"
                )
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalName + "_" + festivalId + "_" + "success" + "_" + "festival"
                )
            }
        }
        AnalyzeUtils.logHolidayEvent(
            this,
            StringDecoder.decode("", "")
        )

        // For sourceType "abc" this logs "success_year29_abc", which pairs with the click event
        // from onStartClick.
        AnalyzeUtils.logHolidayEvent(this, "success_year" + 29 + "_" + sourceType)

        if (AppPrefs.isRecentHomeClick(this)) {
            AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode(
                    "",
                    ""
                ), StringDecoder.decode("", "")
            )
        }

        if (sourceType == StringDecoder.decode("", "")) {
            val group = AnalyzeUtils.getNewUserGroup(this)
            AnalyzeUtils.logEventWithValue(
                this, group, StringDecoder.decode(
                    "",
                    ""
                )
            )
        }

        AnalyzeUtils.logDisSourceEvent(
            this,
            festivalName,
            StringDecoder.decode("", "")
        )
        if (AnalyzeUtils.isMedType(productType)) {
            val iapsuccessId =
                AnalyzeUtils.mapDayCode(festivalId.toString()) + "_" + "iapsuccess" + "_" + "festival"
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                iapsuccessId
            )
        }
    }

    /**
     * Any purchase error leads to the same generic billing-error dialog.
     */
    private fun onPayError(error: PurchaseError) {
        showErrorDialog()
    }

    /**
     * Same entitlement check and navigation as onPaySuccess but without the IAP logging;
     * exceptions are printed and ignored.
     */
    private fun unlockRemoveAds() {
        try {
            if (BillingHelper.hasRemoveAds(this)) {
                BillingHelper.getUnlockAllState().l(true)
                navigateAfterPay(false)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Receives the restore query result. As a nested class it can reach the activity's private
     * pageLoader and pollHandler.
     */
    class RestoreQueryCallback(private val activity: PayBaseActivity) :
        BillingQueryCallback {
        /**
         * The first loop only writes each purchase to the IAP log. It is wrapped so that an
         * exception there is dropped and the catalog update below still runs.
         */
        override fun onQuerySuccess(purchases: ArrayList<Purchase>?) {
            if (purchases != null) {
                try {
                    for (purchase in purchases) {
                        val dataList = purchase.d()
                        val orderId = purchase.e()
                        val originalJson: String = purchase.a()
                        val purchaseState = purchase.f()
                        val signature: String = purchase.g()
                        LogWriter2.logIap(
                            "restorePurchase onQueryResult:" + dataList + "," + orderId + ","
                                    + originalJson + "," + purchaseState + "," + signature
                        )
                    }
                } catch (e: Exception) {
                }
            }
            // Joins the lists of all purchases in order, for example [x] and [y, z] give [x, y,
            // z]. The catalog is saved only when the string forms differ, and that comparison
            // depends on order: [a, b] against [b, a] also causes a save. When purchases is null
            // the catalog is left untouched, but the result is still applied.
            if (purchases != null) {
                val curPurchaseDataList =
                    ProductCatalog.purchaseList
                LogWriter2.logIap(
                    "restorePurchase onQueryResult curPurchaseDataList：" + curPurchaseDataList
                )
                val newPurchaseDataList = ArrayList<String>()
                for (purchase in purchases) {
                    val dataList = purchase.d()
                    newPurchaseDataList.addAll(dataList)
                }
                LogWriter2.logIap(
                    "restorePurchase onQueryResult newPurchaseDataList：" + newPurchaseDataList
                )
                if (curPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                    LogWriter2.logIap(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    ProductCatalog.saveList(newPurchaseDataList)
                }
            }
            // Cancels the delayed message from onCouponClick. The result is then posted to the
            // main-looper handler, so the dialogs and navigation run on the main thread whatever
            // thread called back.
            activity.pageLoader?.removeCallbacksAndMessages(null)
            activity.pollHandler.post(Runnable { applyRestoreResult(activity) })
        }

        /**
         * Only logs, with a value of "2_" followed by the message, for example "2_timeout".
         */
        override fun onQueryFailed(msg: String?) {
            AnalyzeUtils.logEventWithValue(
                activity, StringDecoder.decode(
                    "",
                    ""
                ), 2.toString() + "_" + msg
            )
            LogWriter2.logIap("restorePurchase onQueryFailed:$msg")
        }

        /**
         * Logs the same "2_"-prefixed value as a failed query.
         */
        override fun onInitFailed(msg: String?) {
            LogWriter2.logIap("restorePurchase initFailed:$msg")
            AnalyzeUtils.logEventWithValue(
                activity, StringDecoder.decode(
                    "",
                    ""
                ), 2.toString() + "_" + msg
            )
        }

        companion object {
            /**
             * Always hides the progress dialog first. With the entitlement present the restore
             * counts as a successful payment and the page closes through onPaySuccess; otherwise
             * the not-found dialog is shown.
             */
            private fun applyRestoreResult(activity: PayBaseActivity) {
                callHideProgress(activity)
                if (BillingHelper.hasRemoveAds(activity)) {
                    LogWriter2.logIap(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    AnalyzeUtils.logEventWithValue(
                        activity, StringDecoder.decode(
                            "",
                            ""
                        ), StringDecoder.decode("", "")
                    )
                    activity.onPaySuccess(
                        successType = StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                } else {
                    AnalyzeUtils.logEventWithValue(
                        activity, StringDecoder.decode(
                            "",
                            ""
                        ), StringDecoder.decode("", "")
                    )
                    callOnRestoreFailed(activity)
                }
            }
        }
    }

    /**
     * Any exception from building or showing the dialog is printed and ignored.
     */
    private fun showErrorDialog() {
        try {
            val builder: AlertDialog.Builder = SoundDialogBuilder(this)
            builder.setMessage(R.string.google_play_in_app_billing_error)
            builder.setPositiveButton(R.string.global_ok, null)
            builder.create().show()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Any exception from building or showing the dialog is printed and ignored, and the log line
     * after show() is then skipped.
     */
    private fun showRestoreFailedDialog() {
        try {
            val builder: AlertDialog.Builder = RestoreFailedDialog(this)
            builder.setMessage(R.string.purchase_not_found)
            builder.setPositiveButton(R.string.global_ok, null)
            builder.create().show()
            LogWriter2.logIap(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Not cancelable, so it stays on screen until hideProgressDialog runs.
     */
    private fun showProgressDialog() {
        hideProgressDialog()
        try {
            progressDialog = ProgressDialog(this)
            progressDialog?.setMessage(getString(R.string.purchase_waiting_for_update))
            progressDialog?.setIndeterminate(true)
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Logs the festival click events under the same conditions as reportShowIap, with values such
     * as "12_click_festival_m", before it hands productId to PurchaseHelper.
     */
    private fun startPurchase(productId: String) {
        if (festivalId != -1L && festivalName.length > 0) {
            val mode = AnalyzeUtils.getPlanDayMode(this, festivalId)
            if (AnalyzeUtils.isPayCourse(festivalId)) {
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalId.toString() + "_" + "click" + "_" + "festival" + "_" + mode
                )
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalId.toString() + "_" + "click" + "_" + "festival" + "_" + "alld"
                )
                AnalyzeUtils.logEventWithValue(
                    this, StringDecoder.decode(
                        "",
                        ""
                    ), festivalName + "_" + festivalId + "_" + "click" + "_" + "festival"
                )
            }
        }
        AnalyzeUtils.logDisSourceEvent(
            this,
            festivalName,
            StringDecoder.decode("", "")
        )
        PurchaseHelper
            .purchase(this, productId, 8, object :
                IapCallback {
                // Logs the success analytics first and then leaves the page only if the
                // entitlement is now present.
                override fun onPurchased(purchase: List<Purchase>?) {
                    callOnPurchased(this@PayBaseActivity, productId)
                    callOnRestoreDone(this@PayBaseActivity)
                }

                // A cancel is handled as a purchase only when AppSettings.isUpdated is set; in
                // that case isReady is set first.
                override fun onCancel() {
                    if (AppSettings.isUpdated) {
                        AppSettings.isReady = true
                        callOnPurchased(this@PayBaseActivity, productId)
                        callOnRestoreDone(this@PayBaseActivity)
                    }
                }

                // Skips the success analytics and only checks the entitlement and navigates.
                override fun onAlreadyOwned() {
                    callOnRestoreDone(this@PayBaseActivity)
                }

                override fun onError(error: PurchaseError) {
                    callOnPayError(this@PayBaseActivity, error)
                }
            })
    }

    /**
     * The billing query is given as the lambda to LoadingDialogHelper.showManual, so it starts
     * when that helper calls it.
     */
    private fun restorePurchase() {
        LogWriter2.logIap(StringDecoder.decode("", ""))
        LoadingDialogHelper.showManual(
            name = StringDecoder.decode("", "")
        ) { queryRestorePurchases(this) }
    }

    /**
     * Private wrappers that the restore callback and the purchase callback use to reach the
     * activity's private methods.
     */
    companion object {
        private fun callHideProgress(activity: PayBaseActivity) {
            activity.hideProgressDialog()
        }

        private fun callOnRestoreFailed(activity: PayBaseActivity) {
            activity.showRestoreFailedDialog()
        }

        private fun callOnPurchased(activity: PayBaseActivity, productId: String) {
            activity.onPurchaseSuccess(productId)
        }

        private fun callOnPayError(activity: PayBaseActivity, error: PurchaseError) {
            activity.onPayError(error)
        }

        private fun callOnRestoreDone(activity: PayBaseActivity) {
            activity.unlockRemoveAds()
        }

        /**
         * Queries with the application context from AppContext, while the callback keeps the
         * activity for the UI work that follows.
         */
        private fun queryRestorePurchases(activity: PayBaseActivity) {
            BillingManager.getInstance()
                .queryPurchases(AppContext.getContext(), RestoreQueryCallback(activity))
        }
    }
}
