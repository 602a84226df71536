package model;

/** The splash placement marker of AdParams; it carries no state, like AdInterstitial and AdReward. */
public class AdSplash {
}
