/*
 * Shows one image from the bundle's "path" entry, scaled to fit its container, and lets the user
 * place text and picture stickers over it before saving the result. initData loads the bitmap
 * after layout and sizes the image view so the bitmap keeps its aspect ratio inside the sticker
 * view; flushAD runs that again. The commit button takes two presses: the first locks the stickers
 * and changes the button label, and the second renders the sticker view to a timestamped JPEG.
 * Picture stickers come from a picker launched with request code 188, which onActivityResult
 * matches, and text stickers come from a dialog with a color picker.
 */
package com.solladex.app.frame;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.ImageUtil;
import com.solladex.ui.base.permission.PermissionActivity;
import com.solladex.ui.picker.ColorPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.socks.library.KLog;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

public class PhotoAddlogoPage extends HiVideoPage {
    @Bind(R.id.photo_view)
    StickerView photoLayout;
    @Bind(R.id.crop_img)
    AppCompatImageView cropImg;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    /**
     * Displayed size divided by bitmap size on each axis, set in initData once layout is known; a
     * 1000x2000 bitmap shown at 900x1800 gives 0.9 for both.
     */
    float ratioW, ratioH;
    String outName = "";
    /**
     * Saved images go straight into the camera directory under outName.
     */
    String outPath = FileUtils.getCameraDirectory();
    /**
     * Replaced as a whole by each picker result; only the first entry is read.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Path of the last picked image; it keeps its old value when a later result list is empty.
     */
    String localPath = "";

    public PhotoAddlogoPage(Activity context) {
        super(context);
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected void loadingTask() {
    }

    @Override
    protected void loadingMoreItemTask() {
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.frame_photo_addlogo, null);
        // Views must be bound before initData runs, because it reads photoLayout and cropImg.
        ButterKnife.bind(this, root);
        initData();
        return root;
    }

    private void initData() {
        // Stickers stay editable until the first commit press locks them, and constrained mode
        // keeps them inside the view's bounds.
        photoLayout.setLocked(false);
        photoLayout.setConstrained(true);
        // Posted so the body runs after photoLayout is laid out; before that, getWidth and
        // getHeight return 0 and the fitted size would collapse.
        photoLayout.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtil.loadBitmap(mBundle.getString("path"), true);
                ViewGroup.LayoutParams lp = cropImg.getLayoutParams();
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                int screenWidth = photoLayout.getWidth();
                int screenHeight = photoLayout.getHeight();
                KLog.i(" screenWidth " + screenWidth);
                KLog.i("screenHeight" + screenHeight);
                // Portrait bitmaps start from full height, and landscape or square ones start from
                // full width. If the other side overflows, the fit is redone from that side.
                // Example: a 1000x2000 bitmap in a 1080x1800 view gets height 1800 and width 900,
                // which fits; a 2000x1000 bitmap gets width 1080 and height 540.
                if (bh > bw) {
                    lp.height = screenHeight;
                    lp.width = (int) (lp.height * (bw / (float) bh));
                    // A tall bitmap in a narrow view, such as 1000x1500 in 600x1800, would come
                    // out 1200 wide, so the width is clamped to 600 and the height becomes 900.
                    if (lp.width > screenWidth) {
                        lp.width = screenWidth;
                        lp.height = (int) (lp.width * (bh / (float) bw));
                    }
                } else {
                    lp.width = screenWidth;
                    lp.height = (int) (lp.width * (bh / (float) bw));
                    if (lp.height > screenHeight) {
                        lp.height = screenHeight;
                        lp.width = (int) (lp.height * (bw / (float) bh));
                    }
                }
                // Int truncation can leave ratioW and ratioH a fraction apart.
                ratioW = lp.width / (float) bw;
                ratioH = lp.height / (float) bh;
                // The edited params are written back so the view is laid out again at the fitted
                // size.
                cropImg.setLayoutParams(lp);
                KLog.i("new lp.width " + lp.width);
                KLog.i("new lp.height " + lp.height);
                cropImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void flushAD() {
        super.flushAD();
        // Runs the load and fit again after the base class's refresh.
        initData();
    }

    @OnClick({R.id.btn_commit, R.id.text_water, R.id.image_water})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Both the lock step and the save step need a logged-in user; without one, the
                // login screen opens and nothing else happens.
                if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                    ActivityUtil.launchLoginActivity();
                } else {
                    // The button label acts as state. When it reads the save label, a press saves.
                    // Any other label means this is the first press, which switches to the save
                    // label and locks the stickers so the layout being saved cannot change.
                    if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                        // Millisecond timestamp names keep saves from overwriting each other
                        // unless two fall in the same millisecond.
                        outName = System.currentTimeMillis() + ".jpg";
                        // createBitmap renders the sticker view itself, so the saved JPEG holds
                        // the image together with every sticker placed on it.
                        ImageUtil.saveBitmapToLocal(outPath, photoLayout.createBitmap(), outName);
                        FileUtils.copyFile(getContext(), outPath + outName, "", "");
                        Util.showToastTip("已保存到系统相册");
                    } else {
                        btnCommit.setText("保存到本地");
                        photoLayout.setLocked(true);
                    }
                }
                break;
            case R.id.text_water:
                showTextDialog();
                break;
            case R.id.image_water:
                // Storage read and write permissions are checked first; the picker opens only from
                // superPermission, which the permission check calls back.
                String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // 188 is the request code that onActivityResult checks for.
                        Util.choosePhoto(mActivity, 188);
                    }
                }, R.string.perm_storage, perms);
                break;
        }
    }


    private void showTextDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_view, null);
        MaterialEditText editText = view.findViewById(R.id.content);
        ColorPicker colorPicker = view.findViewById(R.id.picker);
        colorPicker.setShowOldCenterColor(false);
        // The text starts in the picker's current color and follows each change, so the preview
        // shows the color the sticker will get.
        editText.setTextColor(colorPicker.getColor());
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                editText.setTextColor(color);
            }
        });
        // Both buttons get null listeners here and real ones in onShow; a listener set through the
        // builder would close the dialog on any click, even with empty text.
        AlertDialog mDialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // getButton returns the buttons only once the dialog is shown, so they are wired inside
        // this listener.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input shows a toast and leaves the dialog open for another try.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Util.showToastTip("请输入文字");
                        } else {
                            TextSticker sticker = new TextSticker(getContext());
                            sticker.setText(editText.getText().toString());
                            // getCurrentTextColor carries over the last color the picker applied.
                            sticker.setTextColor(editText.getCurrentTextColor());
                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            // resizeText is called after the text, color and alignment are set, so
                            // the sticker is sized for its final content.
                            sticker.resizeText();
                            photoLayout.addSticker(sticker);
                            mDialog.dismiss();
                        }
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
        });
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent carries no selection, so it is ignored.
        if (data == null)
            return;
        if (requestCode == 188) {
            int type = -1;
            selectList = PictureSelector.obtainMultipleResult(data);
            // type stays -1 unless a first entry exists, so an empty result never adds a sticker,
            // even when localPath still holds an earlier pick.
            if (selectList != null && selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                localPath = localMedia.getPath();
                type = localMedia.getMimeType();
            }
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            // Only image picks become stickers; any other media type is dropped.
            if (type == PictureMimeType.ofImage()) {
                Drawable drawable = ImageUtil.bitmapToDrawable(ImageUtil.loadBitmap(localPath), getContext());
                photoLayout.addSticker(new DrawableSticker(drawable));
            }
        }

    }
}
