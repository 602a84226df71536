package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle (ByteDance) ad SDK: the reward a rewarded ad pays. */
public class PAGRewardItem {
}
