/*
 * Leaves result unchanged whatever the token or source, so callers may invoke it at any point.
 */
package ads.rewarded;

import java.util.ArrayList;

import app.ads6.AdRequest2;

/**
 * Picks the native requests of the last floor (OtherAdLoader) that a server order token names.
 * No further network is configured in this build, so that floor is empty and nothing is picked.
 */
public class RewardedAdHelper {
    public static void addNativeAds(String code, ArrayList<AdRequest2> source, ArrayList<AdRequest2> result) {
    }
}
