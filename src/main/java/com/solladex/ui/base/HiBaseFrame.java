package com.solladex.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.solladex.ui.base.permission.PermissionActivity;

/**
 * Base of every frame: permissions, the status/navigation bar helper and slide-back.
 */
public class HiBaseFrame extends PermissionActivity {
    protected ImmersionBar mImmersionBar;
    private GestureDetector mSlideBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
    }

    /**
     * Whether a fling from the left edge to the right closes the frame.
     */
    protected boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (supportSlideBack()) {
            if (mSlideBack == null) {
                mSlideBack = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        float edge = 24 * getResources().getDisplayMetrics().density;
                        if (e1 != null && e1.getX() < edge && vx > Math.abs(vy)
                                && e2.getX() - e1.getX() > getWindow().getDecorView().getWidth() / 3f) {
                            onBackPressed();
                            return true;
                        }
                        return false;
                    }
                });
            }
            mSlideBack.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the page's root view as this frame's content.
     */
    public void setContentView(HiLoadablePage page) {
        setContentView(page.getView());
    }

    /**
     * Hands an activity result on to a page hosted by this frame.
     */
    protected void onPageActivityResult(HiLoadablePage page, int requestCode, int resultCode, Intent data) {
        page.onActivityResult(requestCode, resultCode, data);
    }
}
