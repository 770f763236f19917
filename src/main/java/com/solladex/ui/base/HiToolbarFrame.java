/*
 * Frame whose onCreate swaps the action bar's title for a centred TextView holding
 * getActionBarCenterTitle() and turns on the up arrow, which onOptionsItemSelected answers by
 * finishing the frame.
 */
package com.solladex.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.solladex.app.R;

/**
 * Frame with the theme's action bar: a centred title and a back arrow that closes the frame.
 */
public abstract class HiToolbarFrame extends HiBaseFrame {

    /**
     * The title shown in the centre of the action bar.
     */
    protected abstract String getActionBarCenterTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getActionBarCenterTitle() runs here, after the base setup but before the rest of a
        // subclass's onCreate, so it must not depend on state that onCreate sets up.
        super.onCreate(savedInstanceState);
        // Null when the theme has no action bar, and then nothing is customised.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Inflated without a parent; the cast requires the layout's root to be a TextView.
            TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.hi_action_bar_title, null);
            title.setText(getActionBarCenterTitle());
            actionBar.setCustomView(title, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            actionBar.setDisplayShowCustomEnabled(true);
            // Hides the default title so only the centred custom view shows.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes directly instead of going through onBackPressed.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
