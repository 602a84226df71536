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

    public static boolean openUrl(String str, Context context) {
        return startIntent(str, (String) null, (Intent) null, (Bundle) null, context);
    }

    public static boolean openUrlInPackage(String str, String str2, Context context) {
        return startIntent(str, str2, (Intent) null, (Bundle) null, context);
    }

    /**
     * With no intent given, str is parsed as a VIEW URI; str2, if non-null, restricts which
     * package handles it.
     */
    public static boolean startIntent(String str, String str2, Intent intent, Bundle bundle, Context context) {
        try {
            if (intent == null) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            }
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
            // context that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            if (str2 != null) {
                intent.setPackage(str2);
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

    public static boolean openUrlWithExtras(String str, String str2, Bundle bundle, Context context) {
        return startIntent(str, str2, (Intent) null, bundle, context);
    }
}
