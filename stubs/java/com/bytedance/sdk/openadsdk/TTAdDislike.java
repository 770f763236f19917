// Stand-in for the Pangolin (CSJ) ad SDK's TTAdDislike: the callback of an ad's "dislike" menu.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
