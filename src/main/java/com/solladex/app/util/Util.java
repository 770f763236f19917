package com.solladex.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.solladex.base.HiManager;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pickers, toasts, dialogs, clipboard and sharing used across the pages.
 */
public class Util {
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * Picks one video; the result comes to the activity's onActivityResult under requestCode.
     */
    public static void chooseVideo(Activity activity, int requestCode) {
        chooseVideo(activity, 1, requestCode);
    }

    /**
     * Picks up to max videos.
     */
    public static void chooseVideo(Activity activity, int max, int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()).maxSelectNum(max).forResult(requestCode);
    }

    /**
     * Picks one photo.
     */
    public static void choosePhoto(Activity activity, int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).forResult(requestCode);
    }

    public static void showToastTip(String msg) {
        Toast.makeText(HiManager.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a horizontal progress dialog (0 to 100) and returns it.
     */
    public static ProgressDialog openProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("处理中...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Tells the outcome of a run and the time it took.
     */
    public static void showDialog(Activity activity, String msg, String time) {
        new AlertDialog.Builder(activity)
                .setTitle(msg)
                .setMessage("耗时" + time + "秒")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String convertSecondsToTime(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The clipboard's text, "" when it holds none.
     */
    public static String paste(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * The first http(s) address in a shared text, "" when there is none.
     */
    public static String getCompleteUrl(String text) {
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Offers the file to other apps through the system's share sheet.
     */
    public static void share(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
