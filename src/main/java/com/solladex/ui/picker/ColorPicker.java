package com.solladex.ui.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's colour wheel: HoloColorPicker's ColorPicker (its listener, getColor,
 * setShowOldCenterColor) under the app's package.
 */
public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
