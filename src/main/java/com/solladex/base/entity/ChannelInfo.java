package com.solladex.base.entity;

/**
 * Per-channel switches: open_pay (0 lets saves skip the ad) and open_screen_ad (1 shows ads).
 */
public class ChannelInfo {
    private int open_pay;
    private int open_screen_ad;

    public int getOpen_pay() {
        return open_pay;
    }

    public int getOpen_screen_ad() {
        return open_screen_ad;
    }
}
