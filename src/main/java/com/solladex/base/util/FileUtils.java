package com.solladex.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's directories on external storage (created on demand, each path ending in a separator)
 * and file operations.
 */
public class FileUtils {

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "solladex" + File.separator + name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Saved results, shown in the gallery. */
    public static String getCameraDirectory() {
        return dir("camera");
    }

    /** Results being made, before they are saved. */
    public static String getCamCacheDirectory() {
        return dir("camera_cache");
    }

    public static String getFileCacheDirectory() {
        return dir("file_cache");
    }

    public static String getImageCacheDirectory() {
        return dir("image_cache");
    }

    /**
     * Copies srcPath to destDir + destName and tells the media scanner; with an empty destDir the
     * file is already in place and only srcPath is scanned.
     */
    public static void copyFile(Context context, String srcPath, String destDir, String destName) {
        File target = new File(srcPath);
        if (!TextUtils.isEmpty(destDir)) {
            target = new File(destDir, destName);
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
    }

    /** Writes text as dir + fileName, replacing an earlier file. */
    public static void writeTxtToFile(String text, String dir, String fileName) {
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteDirFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirFile(child.getPath());
            }
        }
        file.delete();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /** The file name without its extension. */
    public static String getFileNameNoEx(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** The .mp3 files in dir (none when it cannot be read). */
    public static File[] getMP3File(String dir) {
        File[] files = new File(dir).listFiles(new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().toLowerCase().endsWith(".mp3");
            }
        });
        return files == null ? new File[0] : files;
    }
}
