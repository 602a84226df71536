/*
 * Parses the "data" string of a bid reply into five public string fields. optString returns "" for
 * a missing key, and malformed JSON leaves every field at its "" default, so no field holds null.
 */
package bidding;

import org.json.JSONException;
import org.json.JSONObject;

public class BidResponse {
    public String placementId = "";

    public String adFormat = "";

    public String platformName = "";

    public String platformPlacementId = "";

    public String bidPayload = "";

    public BidResponse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            placementId = object.optString("placement_id");
            adFormat = object.optString("ad_format");
            platformName = object.optString("platform_name");
            platformPlacementId = object.optString("platform_placement_id");
            bidPayload = object.optString("bid_payload");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
