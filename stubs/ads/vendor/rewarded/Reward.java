package ads.vendor.rewarded;

/** Stand-in for the myTarget (VK) ad SDK: the reward a rewarded ad pays. Never paid here. */
public class Reward {
}
