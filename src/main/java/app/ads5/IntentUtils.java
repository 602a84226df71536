/*
 * Opens URLs or ready-made intents by routing every public method into startIntent, which builds a
 * VIEW intent when none is given and adds the new-task flag, package restriction and extras as
 * needed. Any exception, such as no activity handling the intent or a null URL, is logged and
 * reported as false rather than thrown.
 */
package app.ads5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class IntentUtils {
    public static boolean openIntent(Intent intent, Context context) {
        return startIntent((String) null, (String) null, intent, (Bundle) null, context);
    }

    public static boolean openUrl(String url, Context context) {
        return startIntent(url, (String) null, (Intent) null, (Bundle) null, context);
    }

    public static boolean openUrlInPackage(String url, String packageName, Context context) {
        return startIntent(url, packageName, (Intent) null, (Bundle) null, context);
    }

    /**
     * With no intent given, url is parsed as a VIEW URI; packageName, if non-null, restricts which
     * package handles it.
     */
    public static boolean startIntent(String url, String packageName, Intent intent, Bundle bundle, Context context) {
        try {
            if (intent == null) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
            // Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (packageName != null) {
                // With a package set, the intent goes only to that package, so startActivity fails
                // and false is returned if that package has no matching activity.
                intent.setPackage(packageName);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {
            Log2.error("IntentUtils: Unable to open link - " + th.getMessage());
            return false;
        }
    }

    public static boolean openUrlWithExtras(String url, String packageName, Bundle bundle, Context context) {
        return startIntent(url, packageName, (Intent) null, bundle, context);
    }
}
