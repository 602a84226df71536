/*
 * Builds the JSON body of a bid request from the placement, format, package name, a bidder token,
 * a fixed coppa of 0, the app's version name, the advertising ID with a do-not-track flag, and a
 * test flag. The version and advertising ID lookups are best-effort: if either throws, its keys
 * are left out and the body still builds. Any other failure is rethrown unchecked to the caller.
 */
package bidding;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.facebook.ads.BidderTokenProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;

public class BidRequestBuilder {
    public static String buildBidRequest(Context context, @NonNull String placementId, AdFormat adFormat) {
        JSONObject object = new JSONObject();

        try {
            object.put("placement_id", placementId);
            object.put("ad_format", adFormat.getName());
            object.put("bundle", context.getPackageName());
            object.put("buyer_tokens",
                    new JSONObject().put("http://127.0.0.1/source_code=@CawcaFr/",
                            BidderTokenProvider.getBidderToken(context)));
            object.put("coppa", 0);
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                object.put("bundle_version", info.versionName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // A blocking lookup; BidFetcher calls this builder off the main thread.
                AdvertisingIdClient.Info googleAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                object.put("ifa", googleAdInfo.getId());
                // Limited ad tracking on gives dnt 1, off gives 0.
                object.put("dnt", googleAdInfo.isLimitAdTrackingEnabled() ? 1 : 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // 0 in production, 1 otherwise.
            object.put("test", config.AppEnvironment.isProduction(context) ? 0 : 1);

            return object.toString();
        } catch (Throwable t) {
            // Checked exceptions such as JSONException leave unchanged without being declared.
            throw sneakyThrow(t);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
