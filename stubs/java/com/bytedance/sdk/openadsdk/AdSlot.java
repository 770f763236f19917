// Stand-in for the Pangolin (CSJ) ad SDK's AdSlot: the request parameters, which a placeholder ad ignores.
package com.bytedance.sdk.openadsdk;

/**
 * An ad request; the stand-in keeps none of its settings.
 */
public class AdSlot {
    public static final int TYPE_BANNER = 1;

    /**
     * Builds an AdSlot; every setter only returns the builder.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
