package com.solladex.base.entity;

/**
 * A launcher advert: its image and what a click opens (module type 1: moduleParam in a browser).
 */
public class Advert {
    private String imageUrl;
    private String moduleParam;
    private int moduleType;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModuleParam() {
        return moduleParam;
    }

    public void setModuleParam(String moduleParam) {
        this.moduleParam = moduleParam;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
