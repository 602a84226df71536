package model;

/** The banner placement marker of AdParams; it carries no state, like AdInterstitial and AdReward. */
public class AdBanner {
}
