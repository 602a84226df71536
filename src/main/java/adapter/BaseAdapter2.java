/*
 * Narrows the adapter to full-screen ads, whose show reports asynchronously and whose loading
 * dialog length comes from remote config.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import config.ConfigProvider;
import dialog.LoadingDialog;

/** A full-screen ad adapter: it loads first, then shows on request and reports if it did. */
public abstract class BaseAdapter2 extends AbstractAdAdapter {

    public interface LoadCallback {
        void onResult(boolean result);
    }

    /**
     * Redeclared abstract so each full-screen adapter must answer for itself instead of inheriting
     * the base's false.
     */
    public abstract boolean isLoaded();

    public abstract void show(Activity activity, LoadCallback loadCallback);

    /**
     * The short "loading ad" screen shown before a full-screen ad, as long as the config key
     * says in milliseconds; null when it is not configured, so the ad shows at once.
     */
    protected LoadingDialog createLoadingDialog(Context context, String positionKey, String configKey, String commonConfig) {
        String value = ConfigProvider.getInstance(context).getString(configKey, "");
        // The checks run in order, so parseLong only sees non-empty digit strings: "1500" gives a
        // 1500 ms dialog, while "0", "-5" or "1.5" give null.
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) || Long.parseLong(value) <= 0) {
            return null;
        }
        return new LoadingDialog(context, Long.parseLong(value));
    }
}
