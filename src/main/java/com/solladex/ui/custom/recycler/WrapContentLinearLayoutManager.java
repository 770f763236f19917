/*
 * Passes the orientation and reverse flag straight to LinearLayoutManager and adds no behaviour;
 * ARecyclerViewPage uses it vertically.
 */
package com.solladex.ui.custom.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists sized to their content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
