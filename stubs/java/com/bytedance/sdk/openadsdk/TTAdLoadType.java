// Stand-in for the Pangolin (CSJ) ad SDK's TTAdLoadType: how an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
