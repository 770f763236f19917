/*
 * Decodes bitmaps from files, optionally turning them upright from their EXIF orientation, wraps a
 * bitmap as a Drawable, and writes a bitmap to a file as PNG or JPEG.
 */
package com.solladex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap loading and saving.
 */
public class ImageUtil {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Loads the image, turned upright by its EXIF orientation when rotate is set. */
    public static Bitmap loadBitmap(String path, boolean rotate) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Rotation is only looked up when asked for; EXIF is read from the file, not from the
        // decoded bitmap.
        int degree = rotate ? getDegree(path) : 0;
        // A file that fails to decode gives null, and an upright image comes back as the decoded
        // bitmap itself.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The matrix rotates about the origin, and createBitmap re-fits the result, so a 4000x3000
        // image turned 90 degrees becomes 3000x4000; filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The clockwise rotation in degrees that the image's EXIF orientation asks for. */
    public static int getDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, undefined and the flipped or transposed orientations all count as 0, so
                // mirrored images are left as decoded.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0, leaving the image unrotated.
            return 0;
        }
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Saves as dir + name (PNG for a .png name, JPEG otherwise) and returns that path. */
    public static String saveBitmapToLocal(String dir, Bitmap bitmap, String name) {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        // Matched case-insensitively, so "a.PNG" is PNG while "a.jpg" or "a.webp" are JPEG.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write succeeded.
        return file.getAbsolutePath();
    }
}
