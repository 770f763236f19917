// Stand-in for the sticker-view library's StickerView: a FrameLayout that draws its stickers over its
// children; unless locked a sticker can be dragged, kept inside the view when constrained.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    private Sticker dragged;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Adds the sticker in the middle of the view, scaled down to at most half its size.
     */
    public void addSticker(Sticker sticker) {
        // Never scales a sticker up and uses the view's size at call time, which is zero before
        // layout; the library's view scales it to half the view and waits for layout first.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        invalidate();
    }

    /**
     * The view with its stickers, drawn into a new bitmap.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Only drags with one finger; the library's view also zooms and rotates a sticker with two
     * fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            for (int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
                if (stickers.get(i).getMappedBound().contains(x, y)) dragged = stickers.get(i);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
            float dx = x - lastX, dy = y - lastY;
            if (constrained) {
                RectF b = dragged.getMappedBound();
                dx = Math.max(-b.left, Math.min(getWidth() - b.right, dx));
                dy = Math.max(-b.top, Math.min(getHeight() - b.bottom, dy));
            }
            dragged.matrix.postTranslate(dx, dy);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return dragged != null;
    }
}
