/*
 * Plays the video named by the bundle's "path" entry under a StickerView where the user adds text
 * and image stickers, then burns those stickers into a new video with FFmpeg. Once the player is
 * prepared, videoPrepared gives the video view and the sticker layer the same size and stores the
 * display-to-video scale in ratioW and ratioH. A commit renders the sticker layer, scales it back
 * to video pixels, saves it as a PNG and runs the CmdUtil watermark command through RxFFmpeg.
 * After a successful run the output plays in place of the source, and the next commit copies it
 * into the camera directory.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ui.ZVideoView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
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

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;
import java.util.List;

public class VideoAddLogoPage extends HiVideoPage {
    @Bind(R.id.video_loader)
    ZVideoView mVideoView;
    @Bind(R.id.icon_video_play)
    ImageView mPlayView;
    @Bind(R.id.photo_view)
    StickerView photoLayout;
    @Bind(R.id.btn_commit)
    TextView btnCommit;

    /**
     * Source video from the bundle, used both for playback and as the watermark command's input.
     */
    String path;
    /**
     * Empty until a commit starts; it then holds the output file name, which the save branch
     * reuses to find the file to copy.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();
    /**
     * Replaced on each picker result; only its first entry is read.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds the picked image path after a picker result, and the saved overlay PNG path during a
     * commit.
     */
    String localPath = "";

    public VideoAddLogoPage(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isNeedLoadTask() {
        // The page loads no data: loadingTask and loadingMoreItemTask are empty.
        return false;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_addlogo, null);
        ButterKnife.bind(this, view);

        // The path must be read before setVideoPath below uses it.
        path = mBundle.getString("path");
        // Registers the prepared listener before loading starts, so the ratios get computed for
        // this video.
        setUpListeners();
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();

        return view;
    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    public void flushAD() {
        super.flushAD();
        // Registers the player and play-button listeners again after the base refresh.
        setUpListeners();
    }

    private void setUpListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Fit scaling matches the view sizing in videoPrepared, which keeps the video's
                // aspect ratio.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared(mp);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoCompleted();
            }
        });

        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoOrPause();
            }
        });
    }

    private void videoCompleted() {
        // Playback has ended, so the button shows the play icon again.
        setPlayPauseViewIcon(false);
    }

    private void setPlayPauseViewIcon(boolean isPlaying) {
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        // The icon follows the player's actual state after the call rather than the requested one.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    /**
     * Displayed pixels per video pixel, set in videoPrepared. They are zero until then, and the
     * commit step, which divides by them, waits for them.
     */
    float ratioW, ratioH;

    private void videoPrepared(final MediaPlayer mp) {
        // Posting to the sticker layer means its width and height are read after layout, not as
        // zero during inflation.
        photoLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

                //适配
                final int videoWidth = mp.getVideoWidth();
                final int videoHeight = mp.getVideoHeight();
                int screenWidth = photoLayout.getWidth();
                int screenHeight = photoLayout.getHeight();

                KLog.i("videoWidth " + videoWidth);
                KLog.i("videoHeight " + videoHeight);
                KLog.i("screenWidth " + screenWidth);
                KLog.i("screenHeight " + screenHeight);
                // Portrait video fills the layer's height and shrinks to its width only if it
                // would be too wide; landscape does the reverse.
                if (videoHeight > videoWidth) {
                    // 竖屏视频
                    lp.height = screenHeight;
                    lp.width = (int) (((float) videoWidth / (float) videoHeight) * lp.height);
                    if (lp.width > screenWidth) {
                        lp.width = screenWidth;
                        lp.height = (int) (((float) videoHeight / (float) videoWidth) * lp.width);
                    }

                } else {
                    // 横屏视频
                    lp.width = screenWidth;
                    // For a 1920x1080 video in a 1080x1920 layer: width 1080, height 0.5625 × 1080
                    // = 607 after truncation, which fits, so both ratios come to about 0.5625.
                    lp.height = (int) (((float) videoHeight / (float) videoWidth) * lp.width);
                    if (lp.height > screenHeight) {
                        lp.height = screenHeight;
                        lp.width = (int) (((float) videoWidth / (float) videoHeight) * lp.height);
                    }
                }
                // In the portrait example, ratioW = 900/720 = 1.25 and ratioH = 1600/1280 = 1.25.
                ratioW = (float) lp.width / videoWidth;
                ratioH = (float) lp.height / videoHeight;

                mVideoView.setLayoutParams(lp);

                //同步图片层大小
                ViewGroup.LayoutParams vp = photoLayout.getLayoutParams();
                // The sticker layer covers exactly the video area, so a sticker's position maps
                // onto the frame through ratioW and ratioH.
                vp.width = lp.width;
                vp.height = lp.height;
                photoLayout.setLayoutParams(vp);

                // Returns to the start; playback begins only from the play button.
                mVideoView.seekTo(0);
            }
        });


    }

    private void pauseVideo() {
        // The icon changes only when something was actually paused.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }
    }


    @OnClick({R.id.text_water, R.id.image_water, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_water:
                showTextDialog();
                break;
            case R.id.image_water:
                // Storage access is checked before the picker opens, and request code 188 is the
                // one onActivityResult matches.
                String[] permission = new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };

                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.choosePhoto(mActivity, 188);
                    }
                }, R.string.perm_storage, permission);

                break;
            case R.id.btn_commit:
                // Users who are not logged in go to the login screen, and nothing else runs.
                if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                    ActivityUtil.launchLoginActivity();
                    return;
                }
                // The label is set in onFinish, so after a successful run this click copies
                // outPath + outName to the camera directory instead of encoding again.
                if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                    FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                    Util.showToastTip("已保存到系统相册");
                    return;
                }
                // The ratios stay zero until videoPrepared has run, and the sizes below divide by
                // them.
                if (ratioW == 0 || ratioH == 0) {
                    Util.showToastTip("视频正在缓冲，请稍等下~");
                    return;
                }

                pauseVideo();
                openProgressDialog();
                // A timestamped name gives each run its own output file.
                outName = "addlogo" + System.currentTimeMillis() + ".mp4";
                // Converts the layer size back to video pixels: 1080 / 0.5625 = 1920 and 607 /
                // 0.5625 ≈ 1079, which becomes 1079 after the int cast below.
                float videoWidth = photoLayout.getWidth() / ratioW;
                float videoHeight = photoLayout.getHeight() / ratioH;
                // ThumbnailUtils.extractThumbnail scales and centre-crops the rendered sticker
                // layer to those dimensions, so the overlay image matches the video's resolution.
                Bitmap target = ThumbnailUtils.extractThumbnail(photoLayout.createBitmap(), (int) videoWidth, (int) videoHeight);
                String imgName = "text_" + System.currentTimeMillis() + ".png";
                localPath = ImageUtil.saveBitmapToLocal(FileUtils.getCamCacheDirectory(), target, imgName);
                // The command takes the source video, the overlay PNG and the output path.
                String[] cmd = CmdUtil.addVideoWaterMark(path, localPath, outPath + outName);
                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(cmd)
                        .subscribe(mSubscriber = new RxFFmpegSubscriber() {
                            @Override
                            public void onFinish() {
                                if (mProgressDialog != null) mProgressDialog.cancel();
                                showDialog("处理成功");
                                btnCommit.setText("保存到本地");
                                mVideoView.setVideoPath(outPath + outName);
                                mVideoView.requestFocus();
                                // The output is loaded into the player, and the stickers are
                                // cleared because they are now part of the new video.
                                photoLayout.removeAllStickers();
                            }

                            @Override
                            public void onProgress(int progress, long progressTime) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.setProgress(progress);
                                    // The elapsed time counts from startTime, converted to whole
                                    // seconds before formatting.
                                    String time = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
                                    mProgressDialog.setMessage("耗时" + time + "秒");
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancel and error leave the button label unchanged, so the next
                                // commit encodes again.
                                if (mProgressDialog != null) mProgressDialog.cancel();
                                showDialog("已取消");
                            }

                            @Override
                            public void onError(String message) {
                                if (mProgressDialog != null) mProgressDialog.cancel();
                                showDialog("出错了 onError：" + message);
                            }
                        });
                break;
        }
    }

    /**
     * Builds a dialog with a text field and a color picker; the field's text color follows the
     * picker, and the new sticker takes that color.
     */
    private void showTextDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_view, null);
        final MaterialEditText editText = v.findViewById(R.id.content);
        ColorPicker picker = v.findViewById(R.id.picker);
        picker.setShowOldCenterColor(false);
        editText.setTextColor(picker.getColor());
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                editText.setTextColor(color);
            }
        });
        final AlertDialog mDialog = new AlertDialog.Builder(mActivity)
                .setView(v)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // The button handlers are replaced after the dialog is shown, when getButton can return
        // them, so a click with empty text keeps the dialog open instead of closing it
        // automatically.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegtive = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Util.showToastTip("请输入文字");
                        } else {
                            TextSticker sticker = new TextSticker(getContext());
                            sticker.setText(editText.getText().toString());
                            sticker.setTextColor(editText.getCurrentTextColor());
                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            sticker.resizeText();
                            photoLayout.addSticker(sticker);
                            mDialog.dismiss();
                        }
                    }
                });
                btnNegtive.setOnClickListener(new View.OnClickListener() {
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
        // Without a result intent there is nothing to read.
        if (data == null)
            return;

        if (requestCode == 188) {
            // Stays -1 when the picker returned nothing, so no sticker is added.
            int mType = -1;
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if (null != selectList && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                localPath = media.getPath();
                mType = media.getMimeType();
            }

            if (TextUtils.isEmpty(localPath))
                return;


            // Only image results become stickers; other media types are ignored.
            if (mType == PictureMimeType.ofImage()) {
                Bitmap bitmap = ImageUtil.loadBitmap(localPath);

                Drawable drawable = ImageUtil.bitmapToDrawable(bitmap, getContext());

                DrawableSticker sticker = new DrawableSticker(drawable);
                photoLayout.addSticker(sticker);
            }
        }
    }
}
