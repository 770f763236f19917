/*
 * Runs each video tool reached from MainPage's buttons under Robolectric, from the picker through
 * a real ffmpeg run to the copy in the camera directory. open() answers the picker through
 * MainTabFrame and builds the frame it starts. runAndSave() clears the user before both the run
 * and the save, so each passes the login gate. Results are read back with ffprobe, or by the GIF
 * header bytes, against sizes and durations expected from the sample clips.
 */
package com.solladex.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.solladex.app.frame.*;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video tools of MainPage, each from its button through the picker, its ffmpeg run and the
 * save into the camera directory, behind the login (and for crop size the ad) gate and past it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest extends AppTestCase {

    @Test
    public void compress() throws Exception {
        runAndSave(open(R.id.main_video_compress, VideoCompressFrame.class, video("a.mp4")), false);
    }

    @Test
    public void trimAsksStartAndEnd() throws Exception {
        // The trim frame is logged into directly, so the first commit reaches the check for empty
        // start and end times.
        Activity frame = open(R.id.main_video_cut_time, VideoTrimmerFrame.class, video("a.mp4"));
        logIn("");
        click(frame.findViewById(R.id.btn_commit));
        assertEquals("请输入开始和结束时间", ShadowToast.getTextOfLatestToast());
        ((EditText) frame.findViewById(R.id.trim_start)).setText("00:00:00");
        ((EditText) frame.findViewById(R.id.trim_end)).setText("00:00:01");
        // Trimming from 0 to 1 second gives a file of about one second, within 0.2.
        assertEquals(1, duration(runAndSave(frame, false)), 0.2);
    }

    @Test
    public void concatTwo() throws Exception {
        File out = runAndSave(open(R.id.main_video_concat, VideoConcatFrame.class, video("a.mp4"), video("b.mp4")), false);
        // Two clips joined give about four seconds, so each sample clip is about two seconds long.
        assertEquals(4, duration(out), 0.3);
    }

    @Test
    public void complex() throws Exception {
        File out = runAndSave(open(R.id.main_video_complex, VideoComplexFrame.class, video("a.mp4")), false);
        // The complex tool turns the 320x240 input into 320x120.
        assertEquals("320,120", probe(out, "stream=width,height"));
    }

    @Test
    public void speedFromSheet() throws Exception {
        Activity frame = open(R.id.main_video_speed, VideoSpeedFrame.class, video("a.mp4"));
        click(frame.findViewById(R.id.choose_speed));
        settle(300);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Child 0 of the speed sheet is 0.5x. At half speed the two-second clip becomes about four
        // seconds.
        click(list.getChildAt(0));
        assertEquals("0.5x", ((TextView) frame.findViewById(R.id.speed_name)).getText().toString());
        assertEquals(4, duration(runAndSave(frame, false)), 0.3);
    }

    /** The overlay's middle half of the prepared 320x240 video is cut; the save waits for the ad. */
    @Test
    public void cutSizeAfterAd() throws Exception {
        Activity frame = open(R.id.main_video_cut_size, VideoCutSizeFrame.class, video("a.mp4"));
        // Fires the frame's prepared listener with a player that reports 320x240, so the overlay
        // rectangle has a video size to scale against.
        shadowOf((VideoView) frame.findViewById(R.id.video_loader)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            public int getVideoWidth() {
                return 320;
            }

            public int getVideoHeight() {
                return 240;
            }
        });
        settle(300);
        assertEquals("160,120", probe(runAndSave(frame, true), "stream=width,height"));
    }

    @Test
    public void mirror() throws Exception {
        runAndSave(open(R.id.main_video_mirror, VideoMirrorFrame.class, video("a.mp4")), false);
    }

    @Test
    public void rotate() throws Exception {
        File out = runAndSave(open(R.id.main_video_trans, VideoTransposeFrame.class, video("a.mp4")), false);
        // Rotating swaps the 320x240 frame to 240x320.
        assertEquals("240,320", probe(out, "stream=width,height"));
    }

    @Test
    public void gif() throws Exception {
        File out = runAndSave(open(R.id.main_video_gif, Video2GifFrame.class, video("a.mp4")), false);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(out)) {
            assertEquals(4, in.read(head));
        }
        // Every GIF file starts with the bytes GIF8, from the GIF87a or GIF89a signature.
        assertEquals("GIF8", new String(head));
    }

    /** MainPage's button → the picker's result handed to MainTabFrame → the tool frame, shown. */
    private static Activity open(int button, Class<? extends Activity> frame, File... picked) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainTabFrame main = Robolectric.buildActivity(MainTabFrame.class).setup().get();
        // The buttons are on the first tab, which is the one shown at start, so no tab is clicked
        // first.
        click(main.findViewById(button));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked(picked));
        // The tool frame is started from handling the result; this waits up to two seconds for it.
        Intent start = waitForStarted(2000);
        assertEquals(frame.getName(), start.getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity().getComponent()); // the picker: one frame only
        return Robolectric.buildActivity(frame, start).setup().get();
    }

    /**
     * A guest's commit asks for login; a user's runs ffmpeg into the camera cache. Then a guest's
     * save asks for login, a user's copies the output into the camera directory (behind the ad
     * when adGate: the ad watched through the dialog). Returns the saved file.
     */
    private static File runAndSave(Activity frame, boolean adGate) throws Exception {
        TextView commit = frame.findViewById(R.id.btn_commit);
        // First pass: the guest's commit opens the login and the user's commit runs ffmpeg. Second
        // pass: the same gate comes before the save. Clearing the user each time makes both passes
        // hit the gate.
        for (int save = 0; save < 2; save++) { // the run, then the save
            HiManager.getBean(InfoCache.class).setUserInfo(null);
            click(commit);
            assertEquals(LoginFrame.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            logIn("");
            click(commit);
            // Waits up to a minute for the commit label to show the save text.
            waitUntil(() -> "保存到本地".contentEquals(commit.getText()), 60000);
        }
        // The run's output is taken as the newest file in the camera cache.
        File out = newest(FileUtils.getCamCacheDirectory());
        File saved = new File(FileUtils.getCameraDirectory(), out.getName());
        if (adGate) {
            // The gated save writes nothing until the ad has been watched.
            assertFalse(saved.exists());
            click(ShadowDialog.getLatestDialog().findViewById(R.id.user_ad));
            Intent ad = shadowOf(app()).getNextStartedActivity();
            // Builds whatever activity the ad intent names, found by class name, as if the ad were
            // watched.
            Robolectric.buildActivity(Class.forName(ad.getComponent().getClassName()).asSubclass(Activity.class), ad).setup();
            // The copy appears asynchronously once the ad is done.
            waitUntil(saved::exists, 5000);
        }
        assertTrue(out.length() > 0);
        // The copy must be as long as the output.
        assertEquals(out.length(), saved.length());
        return saved;
    }

    private static File newest(String dir) {
        File newest = null;
        // On equal times the earlier listed file wins. A missing or empty directory leaves nothing
        // to return.
        for (File f : new File(dir).listFiles()) {
            if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
        }
        return newest;
    }

    private static double duration(File f) throws Exception {
        return Double.parseDouble(probe(f, "format=duration"));
    }

    private static String probe(File f, String entries) throws Exception {
        // -select_streams v:0 keeps the output to the first video stream's single line. Unlike the
        // probe in MediaToolsTest, the exit status is not checked.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "csv=p=0", f.getPath()).start();
        return new String(p.getInputStream().readAllBytes()).trim();
    }
}
