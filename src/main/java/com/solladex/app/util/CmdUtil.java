package com.solladex.app.util;

import android.graphics.Rect;

/**
 * The ffmpeg command lines of the tools. Each returns the arguments of one run, beginning with
 * "ffmpeg", "-y" (overwrite the output).
 */
public class CmdUtil {

    /**
     * Re-encodes with a higher constant rate factor, which gives a smaller file.
     */
    public static String[] compressVideo(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-c:v", "libx264", "-crf", "30", "-preset", "veryfast",
                "-c:a", "aac", "-b:a", "64k", outPath};
    }

    /**
     * Joins the videos named in a concat list file (lines "file 'path'").
     */
    public static String[] concatPathVideo(String listPath, String outPath) {
        return new String[]{"ffmpeg", "-y", "-f", "concat", "-safe", "0", "-i", listPath,
                "-c:v", "libx264", "-preset", "veryfast", "-c:a", "aac", outPath};
    }

    /**
     * Makes a 720x1280 video from the images of a concat list file (each with its "duration"),
     * every image fitted and centred on black.
     */
    public static String[] concatImage2Video(String listPath, String outPath) {
        return new String[]{"ffmpeg", "-y", "-f", "concat", "-safe", "0", "-i", listPath,
                "-vf", "scale=720:1280:force_original_aspect_ratio=decrease,pad=720:1280:(ow-iw)/2:(oh-ih)/2,setsar=1,format=yuv420p",
                "-fps_mode", "vfr", "-c:v", "libx264", "-preset", "veryfast", outPath};
    }

    /**
     * Puts the video beside itself: two half-size copies side by side.
     */
    public static String[] complexVideo(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path,
                "-filter_complex", "[0:v]scale=trunc(iw/4)*2:trunc(ih/4)*2,split[a][b];[a][b]hstack",
                "-c:v", "libx264", "-preset", "veryfast", "-c:a", "aac", outPath};
    }

    /**
     * Crops the video to the rectangle, given in view pixels (inside the view, as
     * FrameOverlayView keeps it) and divided by ratioW/ratioH into video pixels. Width and height
     * are rounded down to even numbers, so the crop stays inside the frame.
     */
    public static String[] cutSizeVideo(String path, String outPath, Rect rect, float ratioW, float ratioH) {
        int x = (int) (rect.left / ratioW);
        int y = (int) (rect.top / ratioH);
        int w = (int) (rect.right / ratioW) - x;
        int h = (int) (rect.bottom / ratioH) - y;
        String crop = "crop=" + (w - w % 2) + ":" + (h - h % 2) + ":" + x + ":" + y;
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", crop, "-c:v", "libx264", "-preset", "veryfast",
                "-c:a", "copy", outPath};
    }

    /**
     * Blurs the marked area of the video away (ffmpeg's delogo).
     */
    public static String[] videoDelogo(String path, String outPath, Rect rect, float ratioW, float ratioH) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", delogo(rect, ratioW, ratioH),
                "-c:v", "libx264", "-preset", "veryfast", "-c:a", "copy", outPath};
    }

    /**
     * Blurs the marked area of the photo away (ffmpeg's delogo), one image out.
     */
    public static String[] photoDelogo(String path, String outPath, Rect rect, float ratioW, float ratioH) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", delogo(rect, ratioW, ratioH), "-frames:v", "1", outPath};
    }

    /**
     * The delogo filter for a rectangle in view pixels (inside the view). delogo needs its area at
     * least one pixel away from every edge, so the area in source pixels is moved off the left/top
     * edge and ends one pixel before the right/bottom edge.
     */
    static String delogo(Rect rect, float ratioW, float ratioH) {
        int x = Math.max(1, (int) (rect.left / ratioW));
        int y = Math.max(1, (int) (rect.top / ratioH));
        int w = (int) (rect.right / ratioW) - 1 - x;
        int h = (int) (rect.bottom / ratioH) - 1 - y;
        return "delogo=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h;
    }

    /**
     * Lays the PNG (the size of the video's frames) over the whole video.
     */
    public static String[] addVideoWaterMark(String path, String imagePath, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-i", imagePath, "-filter_complex", "[0:v][1:v]overlay=0:0",
                "-c:v", "libx264", "-preset", "veryfast", "-c:a", "copy", outPath};
    }

    /**
     * Re-encodes into the container named by the output's extension (mp4, m4v, mkv, mov).
     */
    public static String[] changeFormat(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-c:v", "libx264", "-preset", "veryfast", "-c:a", "aac", outPath};
    }

    /**
     * Plays the video and its sound backwards.
     */
    public static String[] reverseVideo(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", "reverse", "-af", "areverse",
                "-c:v", "libx264", "-preset", "veryfast", outPath};
    }

    /**
     * Keeps the part from start to end (ffmpeg times, e.g. "00:00:01").
     */
    public static String[] trimVideo(String path, String start, String end, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-ss", start, "-to", end,
                "-c:v", "libx264", "-preset", "veryfast", "-c:a", "aac", outPath};
    }

    /**
     * Plays speed times as fast (picture and sound; atempo takes 0.5 to 100).
     */
    public static String[] speedVideo(String path, float speed, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", "setpts=PTS/" + speed, "-af", "atempo=" + speed,
                "-c:v", "libx264", "-preset", "veryfast", outPath};
    }

    /**
     * Mirrors the picture left to right.
     */
    public static String[] mirrorVideo(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", "hflip", "-c:v", "libx264", "-preset", "veryfast",
                "-c:a", "copy", outPath};
    }

    /**
     * Turns the picture 90° clockwise.
     */
    public static String[] transposeVideo(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", "transpose=1", "-c:v", "libx264", "-preset", "veryfast",
                "-c:a", "copy", outPath};
    }

    /**
     * A GIF of the video at 10 frames a second, 320 pixels wide.
     */
    public static String[] video2Gif(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vf", "fps=10,scale=320:-1", outPath};
    }

    /**
     * The sound of the video as MP3.
     */
    public static String[] extractMP3(String path, String outPath) {
        return new String[]{"ffmpeg", "-y", "-i", path, "-vn", "-c:a", "libmp3lame", "-q:a", "4", outPath};
    }
}
