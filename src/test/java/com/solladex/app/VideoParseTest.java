/*
 * Checks that a shared link is turned into a video address, previewed and downloaded, both on
 * MainTabFrame's parse tab and in VideoParseFrame. Before each test a local HTTP server serves a
 * video, a page whose video tag points at it, and a page with no video. The tab test walks the ad
 * counter, an empty input, a clipboard offer made on resume while logged out, a download after
 * login and a page with no video. frameBeforeQ sets SDK_INT to P so the frame downloads by itself,
 * then restores it in a finally block. The bytes saved to the camera directory must equal the
 * served file.
 */
package com.solladex.app;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.frame.VideoParseFrame;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shared link parsed through the server, previewed and downloaded, on the tab and in
 * VideoParseFrame: from Android Q on the system's DownloadManager fetches it, before Q the app.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoParseTest extends AppTestCase {
    private String site;
    /**
     * Bytes of the served video, compared with what frameBeforeQ saves.
     */
    private byte[] mp4;

    @Before
    public void serveSharedPages() throws Exception {
        mp4 = Files.readAllBytes(video("x.mp4").toPath());
        // The video tag's source is a relative path, so finding the video requires resolving it
        // against the page's address.
        site = serve("/x.mp4", mp4, "/v.html", "<html><body><video src=\"/x.mp4\"></video></body></html>".getBytes(),
                "/none.html", "<html><body>no video</body></html>".getBytes());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Serves path, body pairs on 127.0.0.1; returns the site's address. */
    static String serve(Object... pages) throws Exception {
        // Port 0 lets the system pick a free port, so parallel or repeated runs do not collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Arguments come in path, body pairs: an odd count throws an index error, and a non-String
        // path or non-byte[] body throws a ClassCastException.
        for (int i = 0; i < pages.length; i += 2) {
            byte[] body = (byte[]) pages[i + 1];
            server.createContext((String) pages[i], ex -> {
                // The exact body length is sent as Content-Length before the bytes are written,
                // and close() ends the exchange.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
        }
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void tab() throws Exception {
        // With 7 stored under ad_all_num, the tab's label reads 3 of 10.
        HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num", 7);
        ActivityController<MainTabFrame> controller = Robolectric.buildActivity(MainTabFrame.class).setup();
        MainTabFrame frame = controller.get();
        frame.findViewById(R.id.tab_parse).performClick();
        settle(200);
        assertEquals("提取( 3 / 10 )免广告", ((TextView) frame.findViewById(R.id.my_ad)).getText().toString());
        frame.findViewById(R.id.collectBtn).performClick();
        // Pressing collect with no link only shows a toast.
        assertEquals("请输入视频链接", ShadowToast.getTextOfLatestToast());

        // The clipboard's link is offered on resume; not logged in, it asks for login.
        clip("看看这个 " + site + "/v.html 复制打开");
        // Pausing and resuming makes the tab read the clipboard again, which shows the offer
        // dialog.
        controller.pause().resume();
        settle(200);
        confirm();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginFrame.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());

        logIn("2099-01-01 00:00:00");
        frame.findViewById(R.id.collectBtn).performClick();
        // The preview dialog is recognised by its video_loader view. Parsing goes over HTTP, so
        // this waits up to 10 seconds.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.video_loader) != null, 10000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("下载中，请到相册查看", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = shadowOf((DownloadManager) frame.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        // The request's URI is the absolute video address resolved from the page.
        assertEquals(site + "/x.mp4", shadowOf(request).getUri().toString());

        ((TextView) frame.findViewById(R.id.content)).setText(site + "/none.html");
        frame.findViewById(R.id.collectBtn).performClick();
        waitUntil(() -> "未找到视频地址".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void frameBeforeQ() throws Exception {
        logIn("2099-01-01 00:00:00");
        clip("分享视频 " + site + "/v.html 来自");
        VideoParseFrame frame = Robolectric.buildActivity(VideoParseFrame.class).setup().get();
        settle(200);
        confirm();
        waitUntil(() -> frame.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE, 10000);
        // SDK_INT is static, so it is restored in finally even when the wait fails; otherwise
        // later tests would run as P.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            frame.findViewById(R.id.btn_commit).performClick();
            waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        File[] files = new File(FileUtils.getCameraDirectory()).listFiles();
        // Exactly one file, byte for byte the served video, must reach the camera directory.
        assertEquals(1, files.length);
        assertArrayEquals(mp4, Files.readAllBytes(files[0].toPath()));
    }

    private static void clip(String text) {
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** Accepts the offer of the clipboard's text. */
    private static void confirm() throws Exception {
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog's message must be the whole clipboard text as Util.paste returns it,
        // surrounding words included.
        assertEquals(Util.paste(app()), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }
}
