/*
 * Gathers the app's analytics calls in one object; each event method turns its name and arguments
 * into one Logcat info line. A few events go through logOnce, which keeps a flag per key in
 * private preferences so the line appears once per device. The same preferences hold the sent
 * marks, the discount-purchase marks, the first-open time, the finished-workout count and the
 * audit and group switches. refreshPayedFlag reads the paid state from BillingHelper and caches it
 * in payedFlag, and most paid checks here call it again each time.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.util.Log
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

/**
 * Analytics events of the app. The events are logged locally (Logcat, tag "AnalyzeUtils"); the
 * flags and labels the events carry are kept in the "analyze_utils" preferences.
 */
object AnalyzeUtils {
    private const val TAG = "AnalyzeUtils"
    /**
     * Every flag and counter here lives in this file, so clearing it lets the once-only events
     * fire again.
     */
    private const val PREFS = "analyze_utils"

    /**
     * These are the entry types of pay analytics; AnalyticsUtils.TYPE_WORKOUT (0) is the only one
     * outside this range. getTypeName gives a word for every type here except TYPE_PAYWALL.
     */
    const val TYPE_COURSE = 1
    const val TYPE_MED_A = 2
    const val TYPE_MED_B = 3
    const val TYPE_CUSTOM = 4
    const val TYPE_PAYWALL = 5

    /**
     * The object itself, so Java callers can write AnalyzeUtils.instance.
     */
    @JvmField
    val instance: AnalyzeUtils = this

    /** Whether the user had paid when the flag was last refreshed. */
    @JvmField
    var payedFlag = false

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun log(event: String, values: Array<out Any?>) {
        // Arrays among the values are printed by their content. For example, logEvent(ctx, "a", 3)
        // logs "logEvent: a, 3", and a nested array of 1 and 2 prints as [1, 2]. The context never
        // appears in the line.
        Log.i(TAG, event + ": " + values.joinToString(", ") { if (it is Array<*>) it.contentToString() else it.toString() })
    }

    /** Logs the event only the first time this key is seen on this device. */
    private fun logOnce(context: Context?, event: String, values: Array<out Any?>) {
        // With no preferences to remember the event in, it is logged on every call.
        if (context == null) {
            log(event, values)
            return
        }
        // The key joins the event name and the values: logUnlockOnce(ctx, 5, "x") uses
        // once_logUnlockOnce_5_x. Different values make a different key and so log again.
        val key = "once_" + event + "_" + values.joinToString("_")
        val prefs = prefs(context)
        if (!prefs.getBoolean(key, false)) {
            // The flag is written before logging. apply updates the in-memory preferences at once,
            // so an immediate second call already sees it.
            prefs.edit().putBoolean(key, true).apply()
            log(event, values)
        }
    }

    /**
     * Each of these methods writes one Logcat line named after itself, with the values in the
     * order they were passed.
     */
    @JvmStatic fun logEvent(context: Context?, vararg values: Any?) = log("logEvent", values)
    @JvmStatic fun logEventWithValue(context: Context?, vararg values: Any?) = log("logEventWithValue", values)
    @JvmStatic fun logEventValue(context: Context?, vararg values: Any?) = log("logEventValue", values)
    @JvmStatic fun logEventParam(context: Context?, vararg values: Any?) = log("logEventParam", values)
    /** An event with its parameter names and their values. */
    @JvmStatic fun logEventParams(context: Context?, event: String?, keys: Array<out String?>, values: Array<out Any?>) =
        log("logEventParams", arrayOf(event, keys, values))
    @JvmStatic fun logEventInternal(context: Context?, vararg values: Any?) = log("logEventInternal", values)
    @JvmStatic fun logEventWithFlag(context: Context?, vararg values: Any?) = log("logEventWithFlag", values)
    /**
     * A once-per-device variant: the same values are logged only on their first call, and the same
     * holds for the other logOnce methods below.
     */
    @JvmStatic fun logEventIfNew(context: Context?, vararg values: Any?) = logOnce(context, "logEventIfNew", values)
    @JvmStatic fun logWithFlag(context: Context?, vararg values: Any?) = log("logWithFlag", values)
    @JvmStatic fun logFlagEvent(context: Context?, vararg values: Any?) = log("logFlagEvent", values)
    @JvmStatic fun logDisEvent(context: Context?, vararg values: Any?) = log("logDisEvent", values)
    @JvmStatic fun logDisSourceEvent(context: Context?, vararg values: Any?) = log("logDisSourceEvent", values)
    @JvmStatic fun logDisSourceEvent2(context: Context?, vararg values: Any?) = log("logDisSourceEvent2", values)
    @JvmStatic fun logDisOldNew(context: Context?, vararg values: Any?) = log("logDisOldNew", values)
    @JvmStatic fun logIapFrontEvent(context: Context?, vararg values: Any?) = log("logIapFrontEvent", values)
    @JvmStatic fun logIapNewUser(context: Context?, vararg values: Any?) = log("logIapNewUser", values)
    @JvmStatic fun logCourseAll(context: Context?, vararg values: Any?) = log("logCourseAll", values)
    @JvmStatic fun logCourseDetail(context: Context?, vararg values: Any?) = log("logCourseDetail", values)
    @JvmStatic fun logCourseEvent(context: Context?, vararg values: Any?) = log("logCourseEvent", values)
    @JvmStatic fun logCourseDayEvent(context: Context?, vararg values: Any?) = log("logCourseDayEvent", values)
    @JvmStatic fun logNewPlan(context: Context?, vararg values: Any?) = log("logNewPlan", values)
    @JvmStatic fun logNewPlan2(context: Context?, vararg values: Any?) = log("logNewPlan2", values)
    @JvmStatic fun logPlanAll(context: Context?, vararg values: Any?) = log("logPlanAll", values)
    @JvmStatic fun logPlanEvent(context: Context?, vararg values: Any?) = log("logPlanEvent", values)
    @JvmStatic fun logPlanDayEventLong(context: Context?, vararg values: Any?) = log("logPlanDayEventLong", values)
    @JvmStatic fun logNewList(context: Context?, vararg values: Any?) = log("logNewList", values)
    @JvmStatic fun logNewListDay(context: Context?, vararg values: Any?) = log("logNewListDay", values)
    @JvmStatic fun logDayClick(context: Context?, vararg values: Any?) = log("logDayClick", values)
    @JvmStatic fun logPayEvent(context: Context?, vararg values: Any?) = log("logPayEvent", values)
    @JvmStatic fun logPayEvent2(context: Context?, vararg values: Any?) = log("logPayEvent2", values)
    @JvmStatic fun logPurchaseEvent(context: Context?, vararg values: Any?) = log("logPurchaseEvent", values)
    @JvmStatic fun logPurchaseByType(context: Context?, vararg values: Any?) = log("logPurchaseByType", values)
    @JvmStatic fun logHolidayEvent(context: Context?, vararg values: Any?) = log("logHolidayEvent", values)
    @JvmStatic fun logHumanEvent(context: Context?, vararg values: Any?) = log("logHumanEvent", values)
    @JvmStatic fun logStatEvent(context: Context?, vararg values: Any?) = log("logStatEvent", values)
    @JvmStatic fun logCoreEvent(context: Context?, vararg values: Any?) = log("logCoreEvent", values)
    @JvmStatic fun logCardEvent(context: Context?, vararg values: Any?) = log("logCardEvent", values)
    @JvmStatic fun logCountEvent(context: Context?, vararg values: Any?) = log("logCountEvent", values)
    @JvmStatic fun logAction(context: Context?, vararg values: Any?) = log("logAction", values)
    @JvmStatic fun logClickEvent(context: Context?, vararg values: Any?) = log("logClickEvent", values)
    @JvmStatic fun logTrackEvent(context: Context?, vararg values: Any?) = log("logTrackEvent", values)
    @JvmStatic fun logUserEvent(context: Context?, vararg values: Any?) = log("logUserEvent", values)
    @JvmStatic fun logContentEvent(context: Context?, vararg values: Any?) = log("logContentEvent", values)
    @JvmStatic fun logNotiEvent(context: Context?, vararg values: Any?) = log("logNotiEvent", values)
    @JvmStatic fun logNotificationOn(context: Context?, vararg values: Any?) = log("logNotificationOn", values)
    @JvmStatic fun logNotificationOnce(context: Context?, vararg values: Any?) = logOnce(context, "logNotificationOnce", values)
    @JvmStatic fun logNewUserNotificationOn(context: Context?, vararg values: Any?) = logOnce(context, "logNewUserNotificationOn", values)
    @JvmStatic fun logNewUserEvent(context: Context?, vararg values: Any?) = log("logNewUserEvent", values)
    @JvmStatic fun logNewUserGuide(context: Context?, vararg values: Any?) = log("logNewUserGuide", values)
    @JvmStatic fun logNewUserGuideLang(context: Context?, vararg values: Any?) = log("logNewUserGuideLang", values)
    @JvmStatic fun logUnlockOnce(context: Context?, vararg values: Any?) = logOnce(context, "logUnlockOnce", values)
    @JvmStatic fun logStepEvent(context: Context?, vararg values: Any?) = log("logStepEvent", values)
    @JvmStatic fun logScreen(context: Context?, vararg values: Any?) = log("logScreen", values)
    @JvmStatic fun logFlowEvent(context: Context?, vararg values: Any?) = log("logFlowEvent", values)
    @JvmStatic fun logFlowStep(context: Context?, vararg values: Any?) = log("logFlowStep", values)
    @JvmStatic fun logPageEnter(context: Context?, vararg values: Any?) = log("logPageEnter", values)
    @JvmStatic fun logAllApp(context: Context?, vararg values: Any?) = log("logAllApp", values)
    /**
     * With no values, the line holds only the event name followed by ": ".
     */
    @JvmStatic fun logChangeRestClick(context: Context?) = log("logChangeRestClick", emptyArray())
    @JvmStatic fun logRestPickerAutoShow(context: Context?) = log("logRestPickerAutoShow", emptyArray())
    @JvmStatic fun logEventOnce(context: Context?, vararg values: Any?) = logOnce(context, "logEventOnce", values)
    @JvmStatic fun logEventFlag(context: Context?, vararg values: Any?) = log("logEventFlag", values)
    @JvmStatic fun logCountedEvent(context: Context?, vararg values: Any?) = log("logCountedEvent", values)
    @JvmStatic fun logIapEvent(context: Context?, vararg values: Any?) = log("logIapEvent", values)
    @JvmStatic fun logPurchaseSource(context: Context?, vararg values: Any?) = log("logPurchaseSource", values)

    /** Whether an event sent once per install was marked sent under this key; a hidden (empty) key is never marked. */
    @JvmStatic
    fun hasEventSent(context: Context, key: String): Boolean = key.isNotEmpty() && prefs(context).getBoolean("sent_$key", false)

    /**
     * Stored under sent_ plus the key, the name hasEventSent reads; saving false clears the mark
     * so the event can be sent again.
     */
    @JvmStatic
    fun saveEventSent(context: Context, key: String, sent: Boolean) {
        // An empty key is not stored, which matches hasEventSent always answering false for it.
        if (key.isEmpty()) return
        prefs(context).edit().putBoolean("sent_$key", sent).apply()
    }

    @JvmStatic
    fun setUserProperty(context: Context?, vararg values: Any?) = log("setUserProperty", values)

    /** Logs "active" once per week of the year. */
    @JvmStatic
    fun logWeekActive(context: Context) {
        val calendar = java.util.Calendar.getInstance()
        // The key carries the year and the week number, so each new week of the year logs once;
        // WEEK_OF_YEAR follows the device locale's rules for weeks.
        logOnce(context, "logWeekActive", arrayOf(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.WEEK_OF_YEAR)))
    }

    @JvmStatic
    fun initUserFlags(context: Context) {
        // payedFlag is refreshed first, so it is current once start-up has run this.
        refreshPayedFlag(context)
        val prefs = prefs(context)
        // The time is written only when it is missing, so the first launch's time is kept across
        // later launches.
        if (!prefs.contains("first_open_time")) {
            prefs.edit().putLong("first_open_time", System.currentTimeMillis()).apply()
        }
    }

    @JvmStatic
    fun onWorkoutFinished(context: Context) {
        val prefs = prefs(context)
        // The counter is read, raised by one and applied. The logged value is read back from
        // memory, so it already counts this workout: the third finished workout logs 3.
        prefs.edit().putInt("finished_workouts", prefs.getInt("finished_workouts", 0) + 1).apply()
        log("onWorkoutFinished", arrayOf(prefs.getInt("finished_workouts", 0)))
    }

    /** Reads the paid state again from the purchase helper and keeps it in [payedFlag]. */
    @JvmStatic
    fun refreshPayedFlag(context: Context?): Boolean {
        // A null context falls back to the application instance from MyBaseApp.
        payedFlag = app.paymonth.BillingHelper.hasRemoveAds(context ?: MyBaseApp.instance)
        return payedFlag
    }

    @JvmStatic
    fun resetPayFlag() {
        // Clears only the cache; the next refreshPayedFlag asks BillingHelper again.
        payedFlag = false
    }

    /**
     * Not a cached read: every call queries BillingHelper and rewrites payedFlag.
     */
    @JvmStatic
    fun hasPaid(context: Context?): Boolean = refreshPayedFlag(context)

    /** Remembers whether the last purchase was made from a discount page. */
    @JvmStatic
    fun setPayedInDisFlag(context: Context, inDiscount: Boolean) {
        prefs(context).edit().putBoolean("payed_in_dis", inDiscount).apply()
    }

    @JvmStatic
    fun setPayedInDis(context: Context, productId: Any?, inDiscount: Boolean) {
        // The flag and the product id's text are saved in one edit; a null product id removes the
        // stored product entry.
        prefs(context).edit().putBoolean("payed_in_dis", inDiscount).putString("payed_in_dis_product", productId?.toString()).apply()
    }

    /**
     * A null context, or no audit_mode flag, reads as off.
     */
    @JvmStatic
    fun isAuditMode(context: Context?): Boolean = context != null && prefs(context).getBoolean("audit_mode", false)

    /** The A/B group of this install: B when the "group_b" flag was set. */
    @JvmStatic
    fun isGroupB(context: Context?): Boolean = context != null && prefs(context).getBoolean("group_b", false)

    /**
     * Gives the same answer as isGroupB: the test counts as on exactly for group B.
     */
    @JvmStatic
    fun isAbTestEnabled(context: Context?): Boolean = isGroupB(context)

    /**
     * A group_b install gives newuser_b; a null context always gives newuser_a.
     */
    @JvmStatic
    fun getNewUserGroup(context: Context?): String = if (isGroupB(context)) "newuser_b" else "newuser_a"

    /**
     * A Context gives its group plus _sub, for example newuser_a_sub; any other value is named by
     * productName.
     */
    @JvmStatic
    fun getSubOrgName(source: Any?): String = if (source is Context) getNewUserGroup(source) + "_sub" else productName(source)

    @JvmStatic
    fun getSubName2(productId: Any?): String = productName(productId)

    /**
     * Keeps the whole id, unlike getSubName2, which keeps only its last part.
     */
    @JvmStatic
    fun getSubNameOrigin(productId: Any?): String = productId?.toString() ?: ""

    /**
     * For example, a.b.year_pro gives year_pro_price.
     */
    @JvmStatic
    fun getSubPriceName(productId: Any?): String = productName(productId) + "_price"

    /** The short name of a product id: its last dot-separated part. */
    private fun productName(productId: Any?): String = productId?.toString()?.substringAfterLast('.') ?: ""

    /**
     * Decided by the short name alone: a.b.sub_year gives year, while anything else, null
     * included, gives month.
     */
    @JvmStatic
    fun getPlanDayMode(context: Context?, productId: Any?): String = if (productName(productId).contains("year")) "year" else "month"

    /**
     * For example, a.b.sub_year gives year_sub_year.
     */
    @JvmStatic
    fun getPlanDayMode2(context: Context?, productId: Any?): String = getPlanDayMode(context, productId) + "_" + productName(productId)

    @JvmStatic fun getTypeCourse(): Int = TYPE_COURSE
    @JvmStatic fun getTypeMedA(): Int = TYPE_MED_A
    @JvmStatic fun getTypeMedB(): Int = TYPE_MED_B
    @JvmStatic fun getTypeCustom(): Int = TYPE_CUSTOM
    @JvmStatic fun getPaywallType(): Int = TYPE_PAYWALL

    /**
     * True only for the two meditation types, 2 and 3.
     */
    @JvmStatic
    fun isMedType(entryPosition: Int): Boolean = entryPosition == TYPE_MED_A || entryPosition == TYPE_MED_B

    @JvmStatic
    fun getTypeName(entryPosition: Int): String = when (entryPosition) {
        TYPE_COURSE -> "course"
        TYPE_MED_A -> "meda"
        TYPE_MED_B -> "medb"
        TYPE_CUSTOM -> "custom"
        else -> "type$entryPosition"
    }

    /**
     * For example, index 3 in group A gives newuser_a_3.
     */
    @JvmStatic
    fun mapTypeIndex(context: Context?, index: Int): String = getNewUserGroup(context) + "_" + index

    /**
     * Refreshes payedFlag as a side effect, like every paid check here.
     */
    @JvmStatic
    fun getPayType(context: Context?): String = if (refreshPayedFlag(context)) "paid" else "free"

    /** A course counts as paid content when its id is in the pay range (1000 and up). */
    @JvmStatic
    fun isPayCourse(id: Any?): Boolean = (id?.toString()?.toLongOrNull() ?: 0L) >= 1000L

    /**
     * Answers from the account's current paid state, which is the same for every item.
     */
    @JvmStatic
    fun isPayedCourse(item: Any?): Boolean = refreshPayedFlag(null)

    /**
     * The prefix match is case-sensitive: dis_home is a discount source, while Dis_home and null
     * are not.
     */
    @JvmStatic
    fun isDisSource(source: String?): Boolean = source != null && source.startsWith("dis")

    /**
     * A null id leaves only the prefix, so null gives c and 12 gives c12; mapDayCode and
     * getTrackName do the same with d and t.
     */
    @JvmStatic
    fun getCourseCode(id: Any?): String = "c" + (id ?: "")

    @JvmStatic
    fun mapDayCode(id: Any?): String = "d" + (id ?: "")

    @JvmStatic
    fun getTrackName(id: Any?): String = "t" + (id ?: "")

    /**
     * Built on isPayCourse: id 1000 or "1200" gives pay, while 999, a non-number or null gives
     * free.
     */
    @JvmStatic
    fun getLevelTag(context: Context?, id: Any?): String = if (isPayCourse(id)) "pay" else "free"
}
