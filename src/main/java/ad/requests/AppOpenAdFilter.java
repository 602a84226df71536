/*
 * Maps a page input code to at most one ad request and appends it to the caller's list. Each
 * method handles one PageType. An exact short code passes "r" to AdFactory.create, and a prefixed
 * code passes the whole code. A null result from the factory adds nothing. The methods are
 * independent: "pg-n" matches both addBufferedPages (NORMAL_BUFFERED) and addNormalPages (NORMAL).
 * A caller that runs both therefore appends two requests for it. A null inputCode throws
 * NullPointerException at the first equals.
 */
package ad.requests;

import page.PageType;
import adfactory.AdFactory;
import app.ads6.AdRequest2;

import java.util.ArrayList;

public class AppOpenAdFilter {
    /**
     * Exact codes are tested before prefixes; "pg-b" and "pg-b-…" never overlap, and "pg-nb-…" is
     * kept apart from addNormalPages' "pg-n-" prefix by its b.
     */
    public static void addBufferedPages(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("pg-b")) {
            request = AdFactory.create(PageType.BUFFERED, "r", availableRequests);
        }
        else if (inputCode.equals("pg-n")) {
            request = AdFactory.create(PageType.NORMAL_BUFFERED, "r", availableRequests);
        }
        else if (inputCode.startsWith("pg-nb-")) {
            request = AdFactory.create(PageType.NORMAL_BUFFERED, inputCode, availableRequests);
        }
        else if (inputCode.startsWith("pg-b-")) {
            request = AdFactory.create(PageType.BUFFERED, inputCode, availableRequests);
        }

        // AdFactory.create may yield null, for example when nothing suitable is available, and
        // then the list is left unchanged.
        if (request != null)
            requests.add(request);
    }

    /**
     * "pg-i" maps to IDLE with "r"; any "pg-i-…" code is passed through whole.
     */
    public static void addIdlePages(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("pg-i")) {
            request = AdFactory.create(PageType.IDLE, "r", availableRequests);
        }
        else if (inputCode.startsWith("pg-i-")) {
            request = AdFactory.create(PageType.IDLE, inputCode, availableRequests);
        }

        if (request != null)
            requests.add(request);
    }

    /**
     * "pg-n" is also claimed by addBufferedPages, so this adds a NORMAL request alongside its
     * NORMAL_BUFFERED one.
     */
    public static void addNormalPages(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("pg-n")) {
            request = AdFactory.create(PageType.NORMAL, "r", availableRequests);
        }
        else if (inputCode.startsWith("pg-n-")) {
            request = AdFactory.create(PageType.NORMAL, inputCode, availableRequests);
        }

        if (request != null)
            requests.add(request);
    }

    /**
     * "pg-v" maps to VOLUME with "r"; "pg-v-…" codes are forwarded whole.
     */
    public static void addVolumePages(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("pg-v")) {
            request = AdFactory.create(PageType.VOLUME, "r", availableRequests);
        }
        else if (inputCode.startsWith("pg-v-")) {
            request = AdFactory.create(PageType.VOLUME, inputCode, availableRequests);
        }

        if (request != null)
            requests.add(request);
    }

    /**
     * "pg-o" maps to OUTPUT with "r"; "pg-o-…" codes are forwarded whole.
     */
    public static void addOutputPages(String inputCode, ArrayList<AdRequest2> availableRequests, ArrayList<AdRequest2> requests) {
        AdRequest2 request = null;
        if (inputCode.equals("pg-o")) {
            request = AdFactory.create(PageType.OUTPUT, "r", availableRequests);
        }
        else if (inputCode.startsWith("pg-o-")) {
            request = AdFactory.create(PageType.OUTPUT, inputCode, availableRequests);
        }

        if (request != null)
            requests.add(request);
    }
}
