package com.solladex.app.data;

/**
 * An entry of the web grid: title, address and background.
 */
public class WebData {
    private String title;
    private String content;
    private int resId;

    public WebData(String title, String content, int resId) {
        this.title = title;
        this.content = content;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The web address.
     */
    public String getContent() {
        return content;
    }

    public int getResId() {
        return resId;
    }
}
