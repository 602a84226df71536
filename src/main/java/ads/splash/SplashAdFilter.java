/*
 * Adds to result the requests that AdFactory finds for each kind a public method covers, in the
 * order the kinds are tried.
 */
package ads.splash;

import java.util.ArrayList;

import adfactory.AdFactory;
import app.ads6.AdRequest2;
import types.RequestType;

/**
 * Picks the account network's requests (built by RequestBuilder and AdOrderDispatcher, tagged
 * with their server order token) that a token names: at most one request per call, nothing when
 * no request of the kind carries that token.
 */
public class SplashAdFilter {

    /**
     * Only a match is added; a missing one leaves result as it was.
     */
    private static void add(RequestType type, String code, ArrayList<AdRequest2> source, ArrayList<AdRequest2> result) {
        AdRequest2 request = AdFactory.create(type, code, source);
        if (request != null) {
            result.add(request);
        }
    }

    public static void addBannerAds(String code, ArrayList<AdRequest2> source, ArrayList<AdRequest2> result) {
        // The banner slot tries two kinds, SIMPLE before LAYOUT, so one token can add up to two
        // requests in that order.
        add(RequestType.SIMPLE, code, source, result);
        add(RequestType.LAYOUT, code, source, result);
    }

    public static void addInterstitialAds(String code, ArrayList<AdRequest2> source, ArrayList<AdRequest2> result) {
        add(RequestType.SECONDARY, code, source, result);
    }

    public static void addNativeAds(String code, ArrayList<AdRequest2> source, ArrayList<AdRequest2> result) {
        add(RequestType.COVER, code, source, result);
    }

    public static void addVideoAds(String code, ArrayList<AdRequest2> source, ArrayList<AdRequest2> result) {
        add(RequestType.TERTIARY, code, source, result);
    }
}
