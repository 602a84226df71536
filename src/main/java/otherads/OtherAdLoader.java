/*
 * Exposes the banner and native waterfall hooks as static methods that receive the shared request
 * list and the ad parameters, so callers need no instance.
 */
package otherads;

import java.util.ArrayList;

import ad.params.AdParams;
import app.ads6.AdRequest2;

/**
 * The last floors of the banner and native waterfalls. No further network is configured in this
 * build, so the lists are left as they are.
 */
public class OtherAdLoader {
    public static void addBanner(ArrayList<AdRequest2> requestList, AdParams adParams) {
    }

    public static void addNative(ArrayList<AdRequest2> requestList, AdParams adParams) {
    }
}
