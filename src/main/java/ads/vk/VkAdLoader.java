/*
 * Turns a server order, a JSON array of tokens, into VK requests. Each public method names one
 * kind (two for native banners). loadOrders scans the array for tokens of that kind, builds the
 * matching slot from the unit id after the prefix, and adds a request tagged with the full token.
 * Requests of one kind keep their order in the array.
 */
package ads.vk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import ad.model.BannerSlot;
import ad.model.NativeSlot;
import ad.model.SimpleSlot;
import ad.model.StreamSlot;
import ad.model.TextSlot;
import ad.params.AdParams;
import app.ads6.AdRequest2;

/**
 * The server order names VK units as "vk-X-id" tokens; each such token adds a request for that
 * unit, tagged with the token, for VkSlotResolver to pick (X: b banner, nb native banner, nbn
 * native video, n native card, i interstitial, v rewarded video).
 */
public class VkAdLoader {

    private static void loadOrders(Context context, ArrayList<AdRequest2> requestList, String serverOrder,
                                   String kind, AdParams adParams) {
        // A null or empty order adds nothing.
        if (serverOrder == null || serverOrder.isEmpty()) {
            return;
        }
        try {
            // Malformed JSON throws here and is caught below, so nothing is added; requests added
            // before a later exception stay in the list.
            JSONArray array = new JSONArray(serverOrder);
            for (int i = 0; i < array.length(); i++) {
                String token = array.getString(i);
                String prefix = "vk-" + kind + "-";
                // The trailing dash keeps kinds apart: "vk-nb-5" does not start with "vk-n-", and
                // "vk-nbn-7" does not start with "vk-nb-".
                if (!token.startsWith(prefix)) {
                    continue;
                }
                // For "vk-b-123" with kind "b", the unit id is "123".
                String unitId = token.substring(prefix.length());
                switch (kind) {
                    case "b":
                        VkRequestBuilder.addSimpleRequestWithTag(requestList, new SimpleSlot(context, unitId), token);
                        break;
                    case "nb":
                        VkRequestBuilder.addBannerRequestWithTag(requestList, new BannerSlot(context, unitId), adParams, token);
                        break;
                    case "nbn":
                        VkRequestBuilder.addNativeAdRequestWithTag(requestList, new NativeSlot(context, unitId), adParams, token);
                        break;
                    case "n":
                        VkRequestBuilder.addNativeRequestWithTag(requestList, new NativeSlot(context, unitId), adParams, token);
                        break;
                    case "i":
                        VkRequestBuilder.addTextRequestWithTag(requestList, new TextSlot(context, unitId), token);
                        break;
                    // From the public methods only the "v" kind reaches here, so rewarded tokens
                    // build a StreamSlot.
                    default:
                        VkRequestBuilder.addStreamRequestWithTag(requestList, new StreamSlot(context, unitId), token);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadBanner(Context context, ArrayList<AdRequest2> requestList, String serverOrder) {
        loadOrders(context, requestList, serverOrder, "b", null);
    }

    public static void loadNativeBanner(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdParams adParams) {
        loadOrders(context, requestList, serverOrder, "nb", adParams);
        // Two passes run, so every "nb" token is added before any "nbn" token, whatever their
        // order in the array.
        loadOrders(context, requestList, serverOrder, "nbn", adParams);
    }

    public static void loadNative(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdParams adParams) {
        loadOrders(context, requestList, serverOrder, "n", adParams);
    }

    public static void loadInterstitial(Context context, ArrayList<AdRequest2> requestList, String serverOrder) {
        loadOrders(context, requestList, serverOrder, "i", null);
    }

    public static void loadRewarded(Context context, ArrayList<AdRequest2> requestList, String serverOrder) {
        loadOrders(context, requestList, serverOrder, "v", null);
    }
}
