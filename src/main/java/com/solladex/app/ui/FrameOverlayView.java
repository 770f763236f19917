/*
 * Shades everything outside a rectangle and lets a one-finger drag move it or resize it from a
 * corner. onSizeChanged resets the rectangle, onTouchEvent picks a drag mode on touch-down through
 * modeAt and feeds each move's delta to drag, which clamps the result, and getFrameRect hands the
 * final rectangle to callers in view pixels. The touch methods share frame, mode and the last
 * pointer position, so a drag only works between a down that chose a mode and the following up or
 * cancel.
 */
package com.solladex.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rectangle drawn over a photo or video (the view is given the media's displayed size). Dragging
 * inside moves it, dragging a corner resizes it; it always stays inside the view.
 */
public class FrameOverlayView extends View {
    /**
     * The corner modes are named after the two edges they move; NONE means the current gesture
     * changes nothing.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private final RectF frame = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Distance in pixels within which a touch grabs an edge, 24dp; at density 3 this is 72 px, and
     * a touch that close to both a vertical and a horizontal edge grabs that corner.
     */
    private final float touchSize;
    private final float minSize;
    private int mode = NONE;
    /**
     * The pointer position of the previous event; each move applies only the change since then, so
     * after a clamp the frame does not jump back toward the finger.
     */
    private float lastX, lastY;

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSize = 24 * density;
        minSize = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
        shadePaint.setColor(0x80000000);
    }

    /**
     * The rectangle in this view's pixels.
     */
    public Rect getFrameRect() {
        // The casts cut off the fraction, and the frame is kept between 0 and the view size, so
        // this rounds down: 270.9 becomes 270.
        return new Rect((int) frame.left, (int) frame.top, (int) frame.right, (int) frame.bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change resets the frame to the middle half and drops earlier drags: a
        // 1080x1920 view gives (270, 480, 810, 1440).
        frame.set(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Top and bottom bands span the full width, while the side bands only cover the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        // The border is drawn last so the shade does not cover it.
        canvas.drawRect(frame, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mode = modeAt(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch that hits neither a corner nor the inside means this
                // view gets no further events of that gesture.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return false;
    }

    /**
     * Corners are tested before the inside, so a touch just outside a corner still resizes. On a
     * frame smaller than two touch sizes several corners can match, and the first in the order
     * LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM wins.
     */
    private int modeAt(float x, float y) {
        boolean left = Math.abs(x - frame.left) < touchSize;
        boolean right = Math.abs(x - frame.right) < touchSize;
        boolean top = Math.abs(y - frame.top) < touchSize;
        boolean bottom = Math.abs(y - frame.bottom) < touchSize;
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return frame.contains(x, y) ? MOVE : NONE;
    }

    /**
     * Moves the frame or its dragged corner by (dx, dy), kept inside the view and no smaller than
     * the minimum size (or the view).
     */
    private void drag(float dx, float dy) {
        // The minimum is capped by the view size, so a view narrower than minSize still lets the
        // frame fill it without a crossed rectangle.
        float minW = Math.min(minSize, getWidth());
        float minH = Math.min(minSize, getHeight());
        if (mode == MOVE) {
            // dx is limited to the room left on each side, so the frame keeps its size: with left
            // 10 and dx -30, the frame moves by -10.
            dx = Math.max(-frame.left, Math.min(getWidth() - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(getHeight() - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        if (mode == LEFT_TOP || mode == LEFT_BOTTOM) {
            // The new left edge stays between 0 and right minus minW: with right 500, minW 120 and
            // a target of 450, left becomes 380.
            frame.left = Math.max(0, Math.min(frame.right - minW, frame.left + dx));
        } else if (mode != NONE) {
            frame.right = Math.min(getWidth(), Math.max(frame.left + minW, frame.right + dx));
        }
        // The vertical edge is handled independently of the horizontal one, so one corner drag can
        // change both axes at once.
        if (mode == LEFT_TOP || mode == RIGHT_TOP) {
            frame.top = Math.max(0, Math.min(frame.bottom - minH, frame.top + dy));
        } else if (mode != NONE) {
            frame.bottom = Math.min(getHeight(), Math.max(frame.top + minH, frame.bottom + dy));
        }
    }
}
