// Stand-in for the Pangolin (CSJ) ad SDK's TTAdConstant: the scene a reward video is shown in.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
