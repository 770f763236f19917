/*
 * Runs the watermark, doodle, sticker, format, MP3, reverse and images-to-video tools under
 * Robolectric with native graphics, so saved pictures can be decoded and their pixels read. Most
 * tests go through open(), which taps the tool on MainTabFrame, answers its picker and builds the
 * single frame it starts. They then pass the guest gate with guest() or run(), wait in output()
 * for the commit label to change, and copy the result with save(), watching the reward ad when the
 * save is gated. Results are checked with ffprobe through probe() or by decoding pixels. Static
 * state in PhoApplication and in the click debouncer is reset before each test.
 */
package com.solladex.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.frame.DoodlePhotoFrame;
import com.solladex.app.frame.Image2VideoFrame;
import com.solladex.app.frame.PhotoAddlogoFrame;
import com.solladex.app.frame.PhotoDelogoFrame;
import com.solladex.app.frame.VideoAddLogoFrame;
import com.solladex.app.frame.VideoDelogoFrame;
import com.solladex.app.frame.VideoFormatFrame;
import com.solladex.app.frame.VideoMP3Frame;
import com.solladex.app.frame.VideoReverseFrame;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.util.FileUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watermark, format, MP3, reverse and images-to-video tools, each from its tab button through
 * the picker to its frame, the real ffmpeg run and the save behind its gates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaToolsTest extends AppTestCase {

    @Before
    public void noReward() {
        // PhoApplication.isAllow is static and outlives a single test, so it is put back to false
        // before each one.
        PhoApplication.isAllow = false;
        // Butter Knife's debouncing listener clears this static flag on a click and sets it again
        // in a posted task. A test that ended in between would otherwise swallow the first click
        // of the next test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void videoDelogo() throws Exception {
        // 320x240 is the size that prepare() reports for the video, and it matches the output size
        // checked below.
        Activity frame = open(0, R.id.main_video_delogo, VideoDelogoFrame.class, video("v.mp4"));
        prepare(frame);
        File out = run(frame, "delogo");
        // Without -select_streams, ffprobe prints one line per stream, so only the first line, the
        // video stream's size, is compared.
        assertEquals("320,240", probe(out, "stream=width,height").split("\n")[0]);
        save(frame, out, true);
    }

    @Test
    public void videoAddLogo() throws Exception {
        Activity frame = open(1, R.id.main_video_addlogo, VideoAddLogoFrame.class, video("v.mp4"));
        // The label change that output() waits for comes later; here commit is first tapped before
        // the player is prepared.
        TextView commit = guest(frame);
        click(commit);
        // Before prepare() the frame only shows its buffering toast for a commit.
        assertEquals("视频正在缓冲，请稍等下~", ShadowToast.getTextOfLatestToast());
        prepare(frame);
        click(frame.findViewById(R.id.text_water));
        AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
        text.<EditText>findViewById(R.id.content).setText("水印");
        text.getButton(Dialog.BUTTON_POSITIVE).performClick();
        pickSticker(frame);
        click(commit);
        File out = output(commit, "addlogo");
        // One frame taken 1 second into the output must be red at its centre, which shows the red
        // sticker was drawn on.
        assertRed(media("f.png", "-ss", "1", "-i", out.getPath(), "-frames:v", "1"));
        save(frame, out, false);
    }

    @Test
    public void photoDelogo() throws Exception {
        Activity frame = open(0, R.id.main_photo_delogo, PhotoDelogoFrame.class, picture("p.png"));
        TextView commit = guest(frame);
        click(commit);
        // The first commit after login opens the ad dialog for this tool, and the run only starts
        // once the ad has been watched.
        watchAd();
        click(commit);
        save(frame, output(commit, "delogo"), false);
    }

    @Test
    public void doodle() throws Exception {
        // The doodle frame is reached from tab 1 with the same button id as the photo delogo tool
        // on tab 0, over a plain blue picture.
        Activity frame = open(1, R.id.main_photo_delogo, DoodlePhotoFrame.class, solid("blue"));
        View doodle = frame.findViewById(R.id.doodle_view);
        int x = doodle.getWidth() / 2, y = doodle.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // A 40-pixel horizontal stroke through the centre of the view.
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        click(guest(frame));
        File[] saved = new File(FileUtils.getCameraDirectory()).listFiles();
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        // The stroke turns the centre of the saved picture opaque white over the blue.
        assertEquals(0xffffffff, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void photoAddLogo() throws Exception {
        Activity frame = open(0, R.id.main_photo_addphoto, PhotoAddlogoFrame.class, picture("p.png"));
        pickSticker(frame);
        click(guest(frame));
        click(frame.findViewById(R.id.btn_commit));
        // This frame writes straight into the camera directory, so the first file found there is
        // the result.
        assertRed(new File(FileUtils.getCameraDirectory()).listFiles()[0]);
    }

    @Test
    public void format() throws Exception {
        Activity frame = open(2, R.id.main_video_format, VideoFormatFrame.class, video("v.mp4"));
        click(frame.findViewById(R.id.choose_format));
        settle(300);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Child 2 of the format sheet's list yields a Matroska file, as the .mkv name and the
        // ffprobe format check below confirm.
        list.getChildAt(2).performClick();
        File out = run(frame, "format");
        assertTrue(out.getName(), out.getName().endsWith(".mkv"));
        assertTrue(probe(out, "format=format_name").contains("matroska"));
        click(frame.findViewById(R.id.btn_commit));
        // The ad dialog comes up on this save; dismissing it leaves the file unsaved.
        adDialog().dismiss();
        // After logging in again with this non-empty argument, the save goes through without the
        // ad, so save() is called ungated.
        logIn("2099-01-01 00:00:00");
        save(frame, out, false);
    }

    @Test
    public void mp3() throws Exception {
        Activity frame = open(2, R.id.main_mp3, VideoMP3Frame.class, video("v.mp4"));
        File out = run(frame, "mp3");
        assertEquals("mp3", probe(out, "stream=codec_name"));
        save(frame, out, false);
    }

    @Test
    public void reverse() throws Exception {
        Activity frame = open(2, R.id.main_video, VideoReverseFrame.class, video("v.mp4"));
        save(frame, run(frame, "reverse"), false);
        // A run whose frame is left reports nothing to it.
        ActivityController<VideoReverseFrame> left = Robolectric.buildActivity(VideoReverseFrame.class, frame.getIntent()).setup();
        TextView commit = left.get().findViewById(R.id.btn_commit);
        click(commit);
        left.pause().stop().destroy();
        // Leaves three seconds for the abandoned run to finish before the label is checked.
        settle(3000);
        assertFalse("保存到本地".contentEquals(commit.getText()));
    }

    @Test
    public void imagesToVideo() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture("a.png").getPath(), solid("blue").getPath()));
        Intent intent = new Intent(app(), Image2VideoFrame.class).putStringArrayListExtra("path", paths);
        Activity frame = Robolectric.buildActivity(Image2VideoFrame.class, intent).setup().get();
        File out = run(frame, "concat");
        // The output is 720x1280 even though both inputs are smaller.
        assertEquals("720,1280", probe(out, "stream=width,height"));
        // Two pictures give about six seconds, within half a second.
        assertEquals(6, Double.parseDouble(probe(out, "format=duration")), 0.5);
        save(frame, out, false);
    }

    /**
     * Opens the tab, taps the tool, hands the picked files to MainTabFrame's onActivityResult and
     * starts the one frame that opens.
     */
    private static Activity open(int tab, int button, Class<? extends Activity> frame, File... files) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(MainTabFrame.class).setup().get();
        // The tab index picks the matching tab button, and the tool is looked up only inside that
        // tab's page of tab_content.
        click(main.findViewById(new int[]{R.id.tab_main, R.id.tab_cut, R.id.tab_parse}[tab]));
        click(((ViewGroup) main.findViewById(R.id.tab_content)).getChildAt(tab).findViewById(button));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Clearing the queue after taking the picker's intent means the next started intent can
        // only come from handling the result.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked(files));
        Intent next = waitForStarted(1000);
        assertEquals(frame.getName(), next.getComponent().getClassName());
        // Exactly one activity may start from the picked files.
        assertNull(shadowOf(app()).getNextStartedActivity());
        Activity activity = Robolectric.buildActivity(frame, next).setup().get();
        // Lets the frame's posted startup work run before the test touches it.
        settle(200);
        return activity;
    }

    /** The player's prepared callback for the 320x240 video. */
    private static void prepare(Activity frame) throws Exception {
        // Fires the listener the frame registered on its VideoView by hand. The player stub only
        // answers the video size, 320x240, which the frame reads.
        shadowOf((VideoView) frame.findViewById(R.id.video_loader)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 320;
            }

            @Override
            public int getVideoHeight() {
                return 240;
            }
        });
        settle(200);
    }

    /** Adds a red picture as a sticker through the frame's picker. */
    private static void pickSticker(Activity frame) throws Exception {
        click(frame.findViewById(R.id.image_water));
        ShadowActivity.IntentForResult pick = shadowOf(frame).getNextStartedActivityForResult();
        shadowOf(frame).clearNextStartedActivities();
        // 188 is the request code the frame uses for its sticker picker.
        assertEquals(188, pick.requestCode);
        shadowOf(frame).receiveResult(pick.intent, Activity.RESULT_OK, picked(solid("red")));
    }

    /** Taps commit as a guest, which opens the login, then logs in; returns the commit button. */
    private static TextView guest(Activity frame) throws Exception {
        TextView commit = frame.findViewById(R.id.btn_commit);
        click(commit);
        assertEquals(LoginFrame.class.getName(), waitForStarted(1000).getComponent().getClassName());
        // Nothing may have reached the camera directory while the user was a guest.
        assertEquals(0, new File(FileUtils.getCameraDirectory()).list().length);
        logIn("");
        return commit;
    }

    /** Logs in past the guest gate, runs the command and returns its non-empty output. */
    private static File run(Activity frame, String prefix) throws Exception {
        TextView commit = guest(frame);
        click(commit);
        return output(commit, prefix);
    }

    private static File output(TextView commit, String prefix) throws Exception {
        // The commit label switches to the save text when the run finishes. Waiting for that, up
        // to a minute, is the sign the ffmpeg output is complete.
        waitUntil(() -> "保存到本地".contentEquals(commit.getText()), 60000);
        // Exactly one non-empty file in the camera cache may start with the tool's prefix. A
        // leftover from another run with the same prefix would fail the count.
        File[] out = new File(FileUtils.getCamCacheDirectory()).listFiles((dir, name) -> name.startsWith(prefix));
        assertEquals(1, out.length);
        assertTrue(out[0].length() > 0);
        return out[0];
    }

    /** Taps save; when gated the ad dialog comes first and the ad is watched through it. */
    private static void save(Activity frame, File out, boolean gated) throws Exception {
        // The saved copy keeps the output's file name but lives in the camera directory.
        File saved = new File(FileUtils.getCameraDirectory(), out.getName());
        click(frame.findViewById(R.id.btn_commit));
        if (gated) {
            // A gated save must not write anything until the ad has been watched.
            assertFalse(saved.exists());
            watchAd();
        }
        waitUntil(saved::exists, 3000);
        // A matching length is taken as proof that the whole output was copied.
        assertEquals(out.length(), saved.length());
    }

    private static void watchAd() throws Exception {
        // The user_ad view inside the dialog starts the reward ad, which must be
        // CsjRewardVideoActivity. Building that activity stands in for watching it.
        click(adDialog().findViewById(R.id.user_ad));
        Intent ad = waitForStarted(1000);
        assertEquals(CsjRewardVideoActivity.class.getName(), ad.getComponent().getClassName());
        Robolectric.buildActivity(CsjRewardVideoActivity.class, ad).setup();
        settle(500);
    }

    private static Dialog adDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is both showing and the ad dialog.
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.user_ad) != null);
        return dialog;
    }

    private static File solid(String colour) throws Exception {
        // ffmpeg input options for a lavfi colour source of 64x64, one frame, written as
        // colour.png.
        return media(colour + ".png", "-f", "lavfi", "-i", "color=" + colour + ":s=64x64", "-frames:v", "1");
    }

    /** The centre of the picture is red. */
    private static void assertRed(File picture) {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Red means a red channel above 200 and a green channel below 60. The pixel's hex value is
        // the failure message.
        assertTrue(Integer.toHexString(pixel), (pixel >> 16 & 0xff) > 200 && (pixel >> 8 & 0xff) < 60);
    }

    private static String probe(File file, String entries) throws Exception {
        // csv=p=0 prints only the values, so width and height come back as "320,240". A non-zero
        // exit status fails the test.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor());
        return out;
    }
}
