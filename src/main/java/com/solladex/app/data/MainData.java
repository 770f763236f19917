package com.solladex.app.data;

/**
 * A tool of the tool strip: its type (the request code of its picker), title and icon.
 */
public class MainData {
    private int type;
    private String title;
    private int resId;

    public MainData(int type, String title, int resId) {
        this.type = type;
        this.title = title;
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }
}
