/*
 * Looks up one built request by its adapter class and server tag, taking the first match in list
 * order.
 */
package adfactory;

import java.util.ArrayList;

import app.ads6.AdRequest2;

/**
 * Picks the request that a server order token names out of the built request list: the one
 * loaded by the given adapter and tagged with the given code. Returns null when none matches.
 */
public class AdFactory {

    public static AdRequest2 createRequest(String adClass, String code, ArrayList<AdRequest2> requests) {
        // Any null argument gives null instead of a lookup.
        if (adClass == null || code == null || requests == null) {
            return null;
        }
        for (AdRequest2 request : requests) {
            // Both fields must be equal, and the first match wins, so a later request with the
            // same pair is never returned.
            if (adClass.equals(request.getAdClass()) && code.equals(request.getCode())) {
                return request;
            }
        }
        return null;
    }

    /** A request of an ad kind: AdMob kinds name their adapter, other kinds go by their name. */
    public static AdRequest2 create(Enum<?> type, String code, ArrayList<AdRequest2> requests) {
        // type must not be null, since anything that is not an AdType goes to type.name().
        String adClass = type instanceof com.obrobex.admob.AdType
                ? ((com.obrobex.admob.AdType) type).getAdapterName() : type.name();
        return createRequest(adClass, code, requests);
    }
}
