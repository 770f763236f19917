// Stand-in for PictureSelector's PictureMimeType: the kinds of media that can be picked.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
