package com.solladex.base.cache;

import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.User;

/**
 * The logged-in user (null when logged out) and the channel info, kept in memory.
 */
public class InfoCache {
    private User mUser;
    private ChannelInfo mChannelInfo;

    public User getUserInfo() {
        return mUser;
    }

    public void setUserInfo(User user) {
        mUser = user;
    }

    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        mChannelInfo = channelInfo;
    }
}
