package com.solladex.app;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.server.BackendServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in for the app under test, makes real media with ffmpeg, and waits for
 * the app's background work (server calls, ffmpeg) while the main looper runs.
 */
public abstract class AppTestCase {
    /**
     * Starts the stand-in on the port of the app's base_url setting before the app starts, once a
     * JVM (each Robolectric sandbox loads this class anew).
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("backend.started") == null) {
            System.setProperty("backend.started", "true");
            Matcher url = Pattern.compile("//[^:/]+:(\\d+)/").matcher(new String(
                    Files.readAllBytes(Paths.get("src/main/res/values/base.xml")), StandardCharsets.UTF_8));
            assertTrue(url.find());
            BackendServer server = BackendServer.start(Integer.parseInt(url.group(1)));
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
    }

    /** Runs what a test's last click left on the main looper (ButterKnife's click re-enable among it). */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the main looper runs (ButterKnife takes no tap until its posted re-enable has run). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for about ms milliseconds of real time. */
    protected static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper, its clock too, until the condition holds; fails after ms of real time. */
    protected static void waitUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until an activity is started, and returns its intent (null after ms). */
    protected static Intent waitForStarted(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return next;
    }

    /** A user as the server sends it; an end time in the future makes a member. */
    protected static User logIn(String endTime) {
        User user = new Gson().fromJson("{\"token\":\"test\",\"user_end_time\":\"" + endTime + "\"}", User.class);
        HiManager.getBean(InfoCache.class).setUserInfo(user);
        return user;
    }

    /**
     * Makes a media file with ffmpeg, e.g. media("a.mp4", "-f", "lavfi", "-i", "testsrc=d=2:s=320x240")
     * (a video with sound: video() below).
     */
    protected static File media(String name, String... args) throws Exception {
        File out = new File(app().getCacheDir(), name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getPath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** A 2 s 320x240 video with a sine tone. */
    protected static File video(String name) throws Exception {
        return media(name, "-f", "lavfi", "-i", "testsrc=d=2:s=320x240:r=10", "-f", "lavfi", "-i",
                "sine=d=2", "-shortest", "-pix_fmt", "yuv420p");
    }

    /** A 320x240 picture. */
    protected static File picture(String name) throws Exception {
        return media(name, "-f", "lavfi", "-i", "testsrc=s=320x240", "-frames:v", "1");
    }

    /** The result a picker hands back with these files chosen. */
    protected static Intent picked(File... files) {
        Intent data = new Intent();
        data.setData(Uri.fromFile(files[0]));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        return data;
    }
}
