package com.solladex.base.entity;

/**
 * A banner poster: its image and what a click opens (handle_page "Web" opens handle_param).
 */
public class Banner {
    private String id;
    private String image_url;
    private String handle_page;
    private String handle_param;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getHandle_page() {
        return handle_page;
    }

    public String getHandle_param() {
        return handle_param;
    }
}
