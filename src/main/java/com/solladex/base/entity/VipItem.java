/*
 * A membership plan whose id, title and prices are filled by Gson from the plan list, plus a
 * selection flag the list sets for itself.
 */
package com.solladex.base.entity;

/**
 * A membership plan; select is the list's own selection flag.
 */
public class VipItem {
    private String id;
    private String title;
    private String price;
    private String old_price;
    /**
     * transient fields are skipped by Gson, so every parsed plan starts unselected and the flag is
     * never sent back.
     */
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
