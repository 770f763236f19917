/*
 * Robolectric tests of the base rules the app's screens rely on. StringUtil.timeToStamp turns
 * member end times into epoch milliseconds. The parse tab's label is built from the "ad_all_num"
 * preference. FileUtils copies, renames and lists audio files and announces copies to the media
 * scanner. CommonMethods.login hands the server's User to a listener, or shows a toast. Shared
 * instances come from HiManager.getBean, so a value the test writes through a bean is the one the
 * frame reads.
 */
package com.solladex.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.AppTestCase;
import com.solladex.app.R;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the app's features rest on: member end time, the ad gate's count, files, server calls. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest extends AppTestCase {

    @Test
    public void memberEndTime() {
        long now = System.currentTimeMillis();
        // The expected value is the same wall-clock time read in the system default zone, so the
        // comparison holds in any time zone the tests run in.
        assertEquals(LocalDateTime.parse("2020-01-02T03:04:05").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                StringUtil.timeToStamp("2020-01-02 03:04:05"));
        // A far-future end time must come out later than now, which is how a still-valid
        // membership looks.
        assertTrue(StringUtil.timeToStamp("2099-12-31 23:59:59") > now);
        // Empty and null input give 0 instead of throwing, so an unset end time reads as long
        // expired.
        assertEquals(0, StringUtil.timeToStamp(""));
        assertEquals(0, StringUtil.timeToStamp(null));
    }

    /** The parse tab shows the used count: 10 free saves when unset, the saved count kept. */
    @Test
    public void adCount() {
        // setup() runs the frame through create, start and resume, so its views and click
        // listeners exist.
        MainTabFrame frame = Robolectric.buildActivity(MainTabFrame.class).setup().get();
        TextView label = frame.findViewById(R.id.my_ad);
        View tab = frame.findViewById(R.id.tab_parse);
        // The label is refreshed on a tab click, which is why the test clicks again after changing
        // the count.
        tab.performClick();
        // With "ad_all_num" unset the default 10 is read as the remaining count, so the used count
        // shown is 10 - 10 = 0.
        assertEquals("提取( 0 / 10 )免广告", label.getText().toString());
        HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num", 7);
        // A fresh SharedPrefManager sees the value the bean saved, so both read the same stored
        // preferences.
        assertEquals(7, new SharedPrefManager().getIntByKey("ad_all_num", 10));
        tab.performClick();
        // With 7 left, the label shows 10 - 7 = 3 used.
        assertEquals("提取( 3 / 10 )免广告", label.getText().toString());
    }

    @Test
    public void files() throws Exception {
        File src = new File(FileUtils.getCamCacheDirectory(), "a.mp3");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        // b.mp4 and the directory dir.mp3 are decoys: the listing must skip files of another type
        // and directories whose names end in .mp3.
        Files.write(new File(FileUtils.getCamCacheDirectory(), "b.mp4").toPath(), new byte[]{4});
        new File(FileUtils.getCamCacheDirectory(), "dir.mp3").mkdir();
        FileUtils.copyFile(app(), src.getPath(), FileUtils.getCameraDirectory(), "c.mp3");
        // The directory path is joined without a separator, so this relies on getCameraDirectory
        // ending in one.
        File copy = new File(FileUtils.getCameraDirectory() + "c.mp3");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // The copy must send a media-scan broadcast naming the new file, and it is the first
        // broadcast recorded.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        // The rename moves the copy back into the cache folder as d.mp3, so the source must no
        // longer exist.
        assertTrue(FileUtils.renameFile(copy.getPath(), FileUtils.getCamCacheDirectory() + "d.mp3"));
        assertFalse(copy.exists());
        List<String> names = new ArrayList<>();
        for (File f : FileUtils.getMP3File(FileUtils.getCamCacheDirectory())) {
            names.add(f.getName());
        }
        // The listing order isn't fixed, so the names are sorted before the comparison.
        names.sort(null);
        assertEquals("[a.mp3, d.mp3]", names.toString());
    }

    @Test
    public void login() throws Exception {
        List<User> got = new ArrayList<>();
        // The method reference makes the list itself the listener, so each User delivered is
        // collected.
        SubscriberOnNextListener<User> add = got::add;
        HiManager.getBean(CommonMethods.class).login(new NoLoadingSubscriber<>(add), "demo", "123456");
        // The reply arrives asynchronously, so the test waits for the listener before reading the
        // token.
        waitUntil(() -> !got.isEmpty(), 5000);
        assertEquals("tk-demo-7f3a9c21", got.get(0).getToken());
        got.clear();
        // A wrong password must end in the error toast and never reach the listener.
        HiManager.getBean(CommonMethods.class).login(new NoLoadingSubscriber<>(add), "demo", "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
    }
}
