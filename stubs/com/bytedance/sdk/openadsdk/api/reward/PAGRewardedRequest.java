package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle (ByteDance) ad SDK: a rewarded ad request. */
public class PAGRewardedRequest {
}
