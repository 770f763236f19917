// Stand-in for the KJ ad SDK's RewardVideoADListener: a reward video's callbacks.
package com.bravonor.adsdk.Interface;

public interface RewardVideoADListener {
    void videoCached();

    void videoLoadSuccess();

    void videoAdFailed(String cause);

    void videoADShow();

    void videoAdClose();

    void videoRewardVerify();

    void videoPlayComplete();

    void videoADClick();
}
