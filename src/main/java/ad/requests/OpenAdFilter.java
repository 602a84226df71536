/*
 * Maps an input code to at most one ad request keyed by RequestType and appends it to the caller's
 * list. Exact short codes begin "in-" and pass "r" to AdFactory.create. Prefixed codes begin
 * "in_m-", with an underscore, and pass the whole code. A null factory result adds nothing. As
 * with page codes, "in-n" matches both addBufferedInputs and addNormalInputs, each with its own
 * type.
 */
package ad.requests;

import types.RequestType;
import adfactory.AdFactory;
import app.ads6.AdRequest2;

import java.util.ArrayList;

public class OpenAdFilter {
    public static void addBufferedInputs(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        // "in-b-…" does not match any branch here, because only "in_m-" prefixes are checked.
        if (inputCode.equals("in-b")) {
            request = AdFactory.create(RequestType.BUFFERED, "r", availableRequests);
        }
        else if (inputCode.equals("in-n")) {
            request = AdFactory.create(RequestType.NORMAL_BUFFERED, "r", availableRequests);
        }
        else if (inputCode.startsWith("in_m-nb-")) {
            request = AdFactory.create(RequestType.NORMAL_BUFFERED, inputCode, availableRequests);
        }
        else if (inputCode.startsWith("in_m-b-")) {
            request = AdFactory.create(RequestType.BUFFERED, inputCode, availableRequests);
        }

        // The request is appended only when the factory returned one.
        if (request != null)
            requests.add(request);
    }

    /**
     * "in-i" maps to IDLE with "r"; "in_m-i-…" codes are forwarded whole.
     */
    public static void addIdleInputs(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("in-i")) {
            request = AdFactory.create(RequestType.IDLE, "r", availableRequests);
        }
        else if (inputCode.startsWith("in_m-i-")) {
            request = AdFactory.create(RequestType.IDLE, inputCode, availableRequests);
        }

        if (request != null)
            requests.add(request);
    }

    /**
     * "in-n" gives NORMAL here and NORMAL_BUFFERED in addBufferedInputs.
     */
    public static void addNormalInputs(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("in-n")) {
            request = AdFactory.create(RequestType.NORMAL, "r", availableRequests);
        }
        else if (inputCode.startsWith("in_m-n-")) {
            request = AdFactory.create(RequestType.NORMAL, inputCode, availableRequests);
        }

        if (request != null)
            requests.add(request);
    }

    /**
     * "in-v" maps to VOLUME with "r"; "in_m-v-…" codes are forwarded whole.
     */
    public static void addVolumeInputs(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("in-v")) {
            request = AdFactory.create(RequestType.VOLUME, "r", availableRequests);
        }
        else if (inputCode.startsWith("in_m-v-")) {
            request = AdFactory.create(RequestType.VOLUME, inputCode, availableRequests);
        }

        if (request != null)
            requests.add(request);
    }
}
