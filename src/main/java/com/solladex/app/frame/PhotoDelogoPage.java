/*
 * Lets the user mark a rectangle over an image, then runs an FFmpeg command built by
 * CmdUtil.photoDelogo from that rectangle and writes the output to the camera cache directory.
 * initData loads the bundle's "path" bitmap after layout, fits the image view to it, gives the
 * overlay the same size, and records the display-to-bitmap scale in ratioW and ratioH. The commit
 * button is keyed on its label: one press runs the command on a background thread and shows the
 * result, and a press on the save label copies that result into the camera directory. Both steps
 * first require a login and passing the ad or membership gate.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.ui.FrameOverlayView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.ImageUtil;
import com.solladex.base.util.StringUtil;
import com.socks.library.KLog;

import iknow.android.utils.thread.BackgroundExecutor;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class PhotoDelogoPage extends HiVideoPage {
    @Bind(R.id.view_overlay)
    FrameOverlayView viewOverlay;
    @Bind(R.id.photo_view)
    RelativeLayout photoLayout;
    @Bind(R.id.crop_img)
    AppCompatImageView cropImg;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    /**
     * Set in initData and passed together with the overlay rectangle to CmdUtil.photoDelogo.
     */
    float ratioW, ratioH;
    /**
     * Set on the background thread when a job starts, and read when it finishes and when the
     * result is saved, so a save copies the latest job's output.
     */
    String outName = "";
    /**
     * Command output goes to the cache directory first; only a save press copies it into the
     * camera directory.
     */
    String outPath = FileUtils.getCamCacheDirectory();

    public PhotoDelogoPage(Activity context) {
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
        View root = LayoutInflater.from(getContext()).inflate(R.layout.frame_photo_delogo, null);
        ButterKnife.bind(this, root);
        initData();
        return root;
    }


    private void initData() {
        // Posted so photoLayout has its laid-out size. The fit below places a 2000x1000 bitmap in
        // a 1080x1800 view at 1080x540, giving 0.54 for both ratios.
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
                if (bh > bw) {
                    lp.height = screenHeight;
                    lp.width = (int) (lp.height * (bw / (float) bh));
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
                ratioW = lp.width / (float) bw;
                ratioH = lp.height / (float) bh;
                cropImg.setLayoutParams(lp);
                // The overlay gets the same layout params as the image, so its frame rectangle is
                // measured in the same coordinates as the displayed bitmap. ratioW and ratioH then
                // convert it to bitmap pixels.
                viewOverlay.setLayoutParams(lp);
                cropImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void flushAD() {
        super.flushAD();
        initData();
    }

    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                User info = HiManager.getBean(InfoCache.class).getUserInfo();
                if (info == null) {
                    ActivityUtil.launchLoginActivity();
                } else {
                    HiManager.getBean(InfoCache.class).getChannelInfo();
                    long vipEndTime = StringUtil.timeToStamp(info.getUser_end_time());
                    int maxAllNum = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
                    // The gate opens the ad dialog for request 1002 and stops there when isAllow
                    // is false, "ad_all_num" is above 0 (10 when unset), and the membership end
                    // time is not after now. A stored value of 0 or a future end time skips it.
                    if (!PhoApplication.isAllow && maxAllNum > 0 && vipEndTime <= System.currentTimeMillis()) {
                        showADDialog(mActivity, 1002);
                        return;
                    }
                    if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                        // Copies the file named by the last finished job from the cache directory
                        // into the camera directory under the same name.
                        FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                        Util.showToastTip("已保存到系统相册");
                        // Clearing isAllow after each save means the next save must pass the gate
                        // again.
                        PhoApplication.isAllow = false;
                    } else {
                        // A press does nothing while the overlay is hidden.
                        if (viewOverlay.isShown()) {
                            btnCommit.setText("开始去水印");
                            // Read on the UI thread before the task starts, and final so the
                            // background task can capture it.
                            final Rect rect = viewOverlay.getFrameRect();
                            KLog.i("left " + rect.left);
                            KLog.i("top " + rect.top);
                            showLoadingDialog();
                            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
                                @Override
                                public void execute() {
                                    String path = mBundle.getString("path");
                                    int degree = ImageUtil.getDegree(path);
                                    // When getDegree reports a rotation, the path is swapped for
                                    // the bitmap from loadBitmap(path, true), the same call
                                    // initData used for display, so the command runs on the image
                                    // the rectangle was drawn over.
                                    if (degree != 0) {
                                        Bitmap bitmap = ImageUtil.loadBitmap(path, true);
                                        // The temp name is fixed, so each rotated source
                                        // overwrites the one before it.
                                        path = ImageUtil.saveBitmapToLocal(FileUtils.getImageCacheDirectory(), bitmap, "tempImage.jpg");
                                    }
                                    outName = "delogo" + System.currentTimeMillis() + ".jpg";
                                    String[] command = CmdUtil.photoDelogo(path, outPath + outName, rect, ratioW, ratioH);
                                    RxFFmpegInvoke.getInstance()
                                            .runCommandRxJava(command)
                                            .subscribe(mSubscriber = new RxFFmpegSubscriber() {
                                                @Override
                                                public void onFinish() {
                                                    // On finish, the label switches to save and the view
                                                    // shows the output read back from outPath plus
                                                    // outName.
                                                    btnCommit.setText("保存到本地");
                                                    Bitmap bitmap = ImageUtil.loadBitmap(outPath + outName, true);
                                                    cropImg.setImageBitmap(bitmap);
                                                    hideLoadingDialog();
                                                }

                                                @Override
                                                public void onProgress(int progress, long progressTime) {
                                                }

                                                @Override
                                                public void onCancel() {
                                                    // Cancel and error only close the loading dialog and
                                                    // keep the earlier label, so the next press starts a
                                                    // new job.
                                                    hideLoadingDialog();
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    hideLoadingDialog();
                                                    Util.showToastTip("出错了 onError：" + message);
                                                }
                                            });
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

}
