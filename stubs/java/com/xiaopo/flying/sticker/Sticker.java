// Stand-in for the sticker-view library's Sticker: something drawn over a StickerView, placed by a matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {
    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker at the origin; the view applies the matrix.
     */
    public abstract void draw(Canvas canvas);

    /**
     * The sticker's bounds in the view's coordinates.
     */
    RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }
}
