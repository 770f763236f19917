package com.solladex.base.entity;

/**
 * The video address the server found behind a shared link.
 */
public class ParseInfo {
    private String video_url;

    public String getVideo_url() {
        return video_url;
    }
}
