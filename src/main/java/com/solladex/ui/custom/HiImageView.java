package com.solladex.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * ImageView that loads its picture from an address.
 */
public class HiImageView extends AppCompatImageView {

    public HiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at url into this view in the background.
     */
    public void asyncLoadImage(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
