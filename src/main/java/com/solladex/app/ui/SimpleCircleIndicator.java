/*
 * Draws pageNum dots centred in the view, then draws one dot in the select colour at a fractional
 * position between two dots, so it slides along while a page is being swiped. setPageNum changes
 * the measured width, and onPageScrolled only moves the selected dot.
 */
package com.solladex.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the dot of the current page is drawn in the select colour.
 */
public class SimpleCircleIndicator extends View {
    /**
     * A single paint is shared by both drawing passes, and its colour is set before each pass.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pageNum;
    private int position;
    private float offset;
    private int selectDotColor = Color.WHITE;
    private final int dotColor = 0x80888888;

    public SimpleCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        // The gap between dot edges is three radii, so the centres of neighbouring dots are five
        // radii apart.
        gap = 3 * radius;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        // requestLayout is needed because onMeasure's width depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setSelectDotColor(int color) {
        selectDotColor = color;
        invalidate();
    }

    /**
     * Moves the selected dot to position, offset (0 to 1) of the way to the next one.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is n diameters plus n-1 gaps, and max keeps zero pages at padding only. At
        // density 2 the radius is 6 and the gap 18, so 4 pages give 48 + 54 = 102 px plus padding.
        int width = (int) (pageNum * 2 * radius + Math.max(0, pageNum - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * radius + gap;
        // This is the centre of the first dot, with the row centred in the full view width: the
        // row is pageNum*step minus one trailing gap wide.
        float left = (getWidth() - (pageNum * step - gap)) / 2 + radius;
        float cy = getHeight() / 2f;
        paint.setColor(dotColor);
        for (int i = 0; i < pageNum; i++) {
            canvas.drawCircle(left + i * step, cy, radius, paint);
        }
        // With no pages there is no dot to select, so the selected dot is skipped.
        if (pageNum > 0) {
            paint.setColor(selectDotColor);
            // position 1 with offset 0.5 puts the selected dot halfway between the centres of dots
            // 1 and 2.
            canvas.drawCircle(left + (position + offset) * step, cy, radius, paint);
        }
    }
}
