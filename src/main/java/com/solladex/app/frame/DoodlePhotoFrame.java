/*
 * onCreate makes a mutable ARGB_8888 copy of the photo and wraps a Canvas around it. Strokes are
 * drawn straight into the same bitmap the ImageView shows. The touch listener shares bitmap,
 * canvas, paint and the last point across the events of a gesture. The save button writes that
 * bitmap as it stands, with every stroke made so far. Saving needs a logged-in user.
 */
package com.solladex.app.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleParams;

import com.solladex.app.R;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.ImageUtil;
import com.solladex.ui.base.HiToolbarFrame;

/**
 * Shows the photo of the "key_doodle_params" extra and lets the user paint over it by touch with
 * its brush colour and size; the save button writes the painted photo into the camera directory.
 */
public class DoodlePhotoFrame extends HiToolbarFrame {
    @Bind(R.id.doodle_view)
    ImageView doodleView;

    Bitmap bitmap;
    Canvas canvas;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    DoodleParams params;
    /**
     * The previous touch point, in bitmap pixels; each MOVE draws from it to the new point, so a
     * stroke is a chain of short segments.
     */
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_doodle_photo);
        ButterKnife.bind(this);
        params = getIntent().getExtras().getParcelable("key_doodle_params");
        // Canvas can only draw on a mutable bitmap, so the loaded image is copied as a mutable one
        // before being wrapped.
        bitmap = ImageUtil.loadBitmap(params.mImagePath, true).copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        paint.setColor(params.mPaintColor);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps turn the DOWN point into a round dot and smooth the joints between segments.
        paint.setStrokeCap(Paint.Cap.ROUND);
        doodleView.setImageBitmap(bitmap);
        doodleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch points are mapped from the view into the bitmap, and the brush keeps its
                // on-screen size whatever the photo's resolution.
                Matrix inverse = new Matrix();
                doodleView.getImageMatrix().invert(inverse);
                float[] point = {event.getX(), event.getY()};
                inverse.mapPoints(point);
                // Worked example: if the photo is shown at half size, the inverse matrix scales by
                // 2, so a unit size of 10 becomes a 20 px stroke in the bitmap, which shows as 10
                // px on screen.
                paint.setStrokeWidth(inverse.mapRadius(params.mPaintUnitSize));
                // UP and other actions draw nothing but still update the last point.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    canvas.drawPoint(point[0], point[1], paint);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    canvas.drawLine(lastX, lastY, point[0], point[1], paint);
                }
                lastX = point[0];
                lastY = point[1];
                // Drawing into the bitmap does not redraw the view, so it is invalidated by hand.
                doodleView.invalidate();
                // Returning true claims the gesture, so the MOVE events that follow DOWN keep
                // coming here.
                return true;
            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Without a logged-in user the login screen opens and nothing is saved.
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
            return;
        }
        // The file name carries the current millis, e.g. "doodle<millis>.png", so each save makes
        // a new file.
        ImageUtil.saveBitmapToLocal(FileUtils.getCameraDirectory(), bitmap, "doodle" + System.currentTimeMillis() + ".png");
        Util.showToastTip("已保存到系统相册");
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "免费去水印";
    }
}
