/*
 * Shows the image at the intent's "path" through Glide and saves it to the device when a logged-in
 * user presses commit. Below Android Q, Glide downloads the image into its cache and the file is
 * copied into the camera directory under a timestamped "delogo" JPEG name. On Q and later, the
 * system DownloadManager fetches path straight into the public Pictures directory as a timestamped
 * PNG, and the toast only reports that the download has started. Without a login, the press opens
 * LoginFrame instead.
 */
package com.solladex.app.frame;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.solladex.app.R;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;
import com.solladex.ui.base.HiToolbarFrame;
import com.socks.library.KLog;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PhotoResultFrame extends HiToolbarFrame {
    @Bind(R.id.crop_img)
    PhotoView cropImg;
    private String path;

    @Override
    protected String getActionBarCenterTitle() {
        return "图片显示";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_photo_result);
        ButterKnife.bind(this);
        // Needs intent extras with a "path" entry; the same value is shown here and later saved.
        path = getIntent().getExtras().getString("path");
        // centerInside fits the whole image in the view without cropping or enlarging it, and
        // DiskCacheStrategy.ALL caches both the source data and the transformed result.
        RequestOptions options = new RequestOptions()
                .centerInside()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(path)
                .apply(options)
                .into(cropImg);
    }
    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            Util.showToastTip("请先登录账号");
            ActivityUtil.launchActivity(this, LoginFrame.class);
        } else {
            saveImgToLocal(path);
        }
    }

    private void saveImgToLocal(final String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // downloadOnly yields the cached source File instead of a decoded image, and preload
            // starts the request with no view target, so the listener is the only place the file
            // is handled.
            Glide.with(this).downloadOnly().load(path).listener(new RequestListener<File>() {
                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    KLog.i("path " + resource.getAbsolutePath());
                    String imageName = "delogo" + System.currentTimeMillis() + ".jpg";
                    FileUtils.copyFile(PhotoResultFrame.this, resource.getAbsolutePath(), FileUtils.getCameraDirectory(), imageName);
                    Util.showToastTip("已保存到系统相册");
                    // Returning false lets Glide continue its normal handling; the copy has
                    // already been made.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    Util.showToastTip("下载失败");
                    return false;
                }
            }).preload();
        } else {
            String name = System.currentTimeMillis() + ".png";
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE); //识别系统服务
            // DownloadManager fetches only http and https URIs, so on this branch path must be a
            // web URL, not a local file.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path)); //指定下载地址
            request.setDescription("下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //此方法表示在下载过程中通知栏会一直显示该下载，在下载完成后仍然会显示，直到用户点击该通知或者消除该通知
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, name);
            //设置文件保存的公共机构目录
            downloadManager.enqueue(request);    //进行下载
            Util.showToastTip("下载中，请到相册查看");
        }
    }
}
