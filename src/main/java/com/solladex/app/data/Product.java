package com.solladex.app.data;

/**
 * A saved work (an MP3 file): its name and path.
 */
public class Product {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
