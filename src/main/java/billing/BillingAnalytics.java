/*
 * Gates billing analytics events behind a stored "billing_analytics" preference and records
 * whether a one-time mapping event has been sent. One shared instance from getInstance caches the
 * preference on first use, and logEvent checks it before forwarding the event to EventLogger. The
 * mapping-flag methods are static and work directly on SharedPrefs.
 */
package billing;

import app.prefs.SharedPrefs;
import app.core.EventLogger;

import android.content.Context;
import android.text.TextUtils;

public class BillingAnalytics {
    private static BillingAnalytics instance = null;
    private static String mappingEventKey = "has_send_billing_mapping_event";
    /**
     * Three-state cache: -1 means not yet read, 0 disabled, 1 enabled. It is read only once, so
     * later preference changes are not seen by this instance.
     */
    private int initialValue = -1;

    private BillingAnalytics() {
    }

    private boolean isEnabled(Context context) {
        if (this.initialValue == -1) {
            this.initialValue = 0;
            String value = SharedPrefs.getString(context, "billing_analytics", "false");
            if (!TextUtils.isEmpty(value) && value.equals("true")) {
                this.initialValue = 1;
            }
        }
        return this.initialValue == 1;
    }

    public static synchronized BillingAnalytics getInstance() {
        BillingAnalytics billingAnalytics;
        synchronized (BillingAnalytics.class) {
            if (instance == null) {
                instance = new BillingAnalytics();
            }
            billingAnalytics = instance;
        }
        return billingAnalytics;
    }

    public static boolean hasSentMappingEvent(Context context) {
        // Only key presence is tested, so any stored value counts as sent.
        return SharedPrefs.getPreferences(context).contains(mappingEventKey);
    }

    public static void markMappingEventSent(Context context) {
        SharedPrefs.getPreferences(context).edit().putBoolean(mappingEventKey, true).apply();
    }

    public void logEvent(Context context, String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || !isEnabled(context)) {
            return;
        }
        EventLogger.logEventWithParam(context, str, "billing_flow", str2);
    }
}
