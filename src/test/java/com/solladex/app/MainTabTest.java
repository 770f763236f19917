/*
 * Drives MainTabFrame and the login frame under Robolectric, and checks CmdUtil's command arrays
 * by running them as processes. tabsBannersAndPickerResult walks the tab bar, taps a banner while
 * reading the server's click count through clicks(), then feeds a picked video back so the
 * compress tool starts with its path. loginFromAGatedSave reaches the login through a guest's save
 * and tries a missing, a wrong and a right password, checking where the token lands. The rectangle
 * test builds three commands from one rectangle and expects each to hold its filter and to exit
 * with status 0.
 */
package com.solladex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solladex.app.frame.VideoCompressFrame;
import com.solladex.app.frame.VideoFormatFrame;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.app.util.CmdUtil;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.manager.SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs, login, and CmdUtil's rectangle rule for the overlay commands. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends AppTestCase {

    /** Reports a click on banner 1 to the server and returns its click count. */
    private static int clicks() throws Exception {
        // The server address comes from the base_url string resource, so the test needs that
        // server to be reachable. Each call itself posts one click for banner 1.
        HttpURLConnection c = (HttpURLConnection) new URL(app().getString(R.string.base_url) + "api/banner/click").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("id=1".getBytes());
        // The \A delimiter makes Scanner treat the whole response as a single token, so next()
        // returns the full body.
        String body = new Scanner(c.getInputStream()).useDelimiter("\\A").next();
        // Keeps only the digits quoted after "data". If the body has no such field, replaceAll
        // returns the body unchanged and parseInt throws, which fails the test.
        return Integer.parseInt(body.replaceAll(".*\"data\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void tabsBannersAndPickerResult() throws Exception {
        // Granting both storage permissions up front keeps the frame from stopping at a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(MainTabFrame.class).setup().get();
        ViewGroup content = main.findViewById(R.id.tab_content);
        int[] tabs = {R.id.tab_main, R.id.tab_cut, R.id.tab_parse};
        // Going from the last tab back to the first makes each click switch away from the
        // previously shown tab. After clicking tab i, only child i of tab_content is VISIBLE and
        // the other two are GONE.
        for (int i = 2; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, content.getChildAt(j).getVisibility());
            }
        }
        ViewPager pager = (ViewPager) ((ViewGroup) content.getChildAt(0).findViewById(R.id.banner)).getChildAt(0);
        // The banner's adapter and pages arrive asynchronously, so this polls for up to 5 seconds.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 5000);
        assertEquals(2, pager.getAdapter().getCount());
        int before = clicks();
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/", web.getDataString());
        settle(500);
        // The banner tap adds one click and this second clicks() call adds another. If before is
        // n, the expected count is n + 2.
        assertEquals(before + 2, clicks());

        main.findViewById(R.id.main_video_compress).performClick();
        settle(0);
        // The picker is started for a result from the activity, and the application-level queue
        // also sees it as a GET_CONTENT intent.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(app()).getNextStartedActivity().getAction());
        File file = video("p.mp4");
        // Handing the picked file back as RESULT_OK through MainTabFrame's result path is what
        // starts the compress tool. That tool receives the file's path in the "path" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked(file));
        Intent tool = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoCompressFrame.class.getName(), tool.getComponent().getClassName());
        assertEquals(file.getPath(), tool.getStringExtra("path"));
    }

    @Test
    public void loginFromAGatedSave() throws Exception {
        // The path names no real file. Only the guest gate on commit is exercised, and it opens
        // the login before any work runs.
        Activity tool = Robolectric.buildActivity(VideoFormatFrame.class, new Intent().putExtra("path", "x.mp4")).setup().get();
        tool.findViewById(R.id.btn_commit).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginFrame.class.getName(), intent.getComponent().getClassName());
        // The login is built from the same intent the tool started, so it runs as it would when
        // reached from that save.
        Activity login = Robolectric.buildActivity(LoginFrame.class, intent).setup().get();
        EditText account = login.findViewById(R.id.login_account);
        EditText password = login.findViewById(R.id.login_password);
        account.setText("demo");
        // The account is filled but the password is still empty, so commit only shows a toast.
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        password.setText("bad");
        login.findViewById(R.id.login_commit).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A rejected login leaves no user info in InfoCache.
        assertNull(HiManager.getBean(InfoCache.class).getUserInfo());
        password.setText("123456");
        login.findViewById(R.id.login_commit).performClick();
        // A successful login finishes the login activity, so isFinishing marks the end of the
        // request.
        waitUntil(login::isFinishing, 5000);
        // The same token must appear both in the in-memory InfoCache and under the "token" key in
        // SharedPrefManager.
        assertEquals("tk-demo-7f3a9c21", HiManager.getBean(InfoCache.class).getUserInfo().getToken());
        assertEquals("tk-demo-7f3a9c21", HiManager.getBean(SharedPrefManager.class).getStringByKey("token", ""));
    }

    /** A 300x225 view over 320x240 media; the rectangle touches the right and top/bottom edges. */
    @Test
    public void edgeRectangleStaysInsideTheFrame() throws Exception {
        String in = video("c.mp4").getPath(), out = new File(app().getCacheDir(), "o").getPath();
        // Worked numbers for a ratio of 300/320 = 0.9375: left 150 and right 300 map to 160 and
        // 320, and the height 225 maps to 240. Crop therefore takes 160x240 starting at x 160, y
        // 0. Delogo keeps one pixel in from the frame's edges: y becomes 1, the width 320-1-160 =
        // 159 and the height 240-2 = 238.
        Rect edge = new Rect(150, 0, 300, 225);
        float ratio = 300f / 320;
        String[][] cmds = {CmdUtil.cutSizeVideo(in, out + ".mp4", edge, ratio, ratio),
                CmdUtil.videoDelogo(in, out + ".mp4", edge, ratio, ratio),
                CmdUtil.photoDelogo(picture("c.png").getPath(), out + ".png", edge, ratio, ratio)};
        String[] filters = {"crop=160:240:160:0", "delogo=x=160:y=1:w=159:h=238", "delogo=x=160:y=1:w=159:h=238"};
        for (int i = 0; i < 3; i++) {
            assertTrue(Arrays.asList(cmds[i]).contains(filters[i]));
            // Each command array is run as a process with its output discarded. An exit status of
            // 0 shows the filter is accepted on the real media.
            assertEquals(0, new ProcessBuilder(cmds[i]).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        }
    }
}
