/*
 * Opens the information screens one by one and checks what each shows: the URL its WebView was
 * last told to load, the action-bar or text-view titles, the feedback form's reset, and the
 * picture result screen's download paths. loaded, title and text are small readers over
 * Robolectric shadows and the view tree. photoResult serves a real ffmpeg picture over HTTP
 * through VideoParseTest.serve so the frame can load it.
 */
package com.solladex.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solladex.app.frame.AboutFrame;
import com.solladex.app.frame.AgreementFrame;
import com.solladex.app.frame.FeedBackFrame;
import com.solladex.app.frame.PhotoResultFrame;
import com.solladex.app.frame.PrivacyFrame;
import com.solladex.app.frame.WebDouyinFrame;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web list's pages and the information screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends AppTestCase {

    @Test
    public void webListAndInfoPages() throws Exception {
        MainTabFrame main = Robolectric.buildActivity(MainTabFrame.class).setup().get();
        // The cut tab shows the web list; its second row opens WebDouyinFrame, whose intent is
        // read from the main activity's shadow.
        main.findViewById(R.id.tab_cut).performClick();
        settle(200);
        ((RecyclerView) main.findViewById(R.id.weblist)).getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDouyinFrame.class.getName(), web.getComponent().getClassName());
        WebDouyinFrame douyin = Robolectric.buildActivity(WebDouyinFrame.class, web).setup().get();
        assertEquals("https://voice.baidu.com/act/newpneumonia/newpneumonia/?from=osari_pc_3", loaded(douyin));
        assertEquals("疫情实时大数据", title(douyin));

        AboutFrame about = Robolectric.buildActivity(AboutFrame.class).setup().get();
        assertEquals("版本 ：1.0", text(about, R.id.menu_version));
        assertEquals("视频工具", text(about, R.id.title));

        // The agreement and privacy pages are checked by URL only. The privacy URL depends on the
        // CHANNEL_ID meta-data, which is changed in place in the package info so the next
        // PrivacyFrame reads the other value.
        assertEquals("http://app-site.example/m/agreement.html", loaded(Robolectric.buildActivity(AgreementFrame.class).setup().get()));
        assertEquals("http://app.example/m/rfqsyyszc.html", loaded(Robolectric.buildActivity(PrivacyFrame.class).setup().get()));
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("CHANNEL_ID", "huawei");
        assertEquals("http://app.example/m/qsyYszc.html", loaded(Robolectric.buildActivity(PrivacyFrame.class).setup().get()));

        FeedBackFrame feedback = Robolectric.buildActivity(FeedBackFrame.class).setup().get();
        ((TextView) feedback.findViewById(R.id.content)).setText("很好用");
        feedback.findViewById(R.id.btn_commit).performClick();
        settle(100); // ButterKnife takes clicks again once the main looper runs
        // Submitting clears the content field and shows the thanks toast.
        assertEquals("", text(feedback, R.id.content));
        assertEquals("感谢反馈~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoResult() throws Exception {
        // The same bytes are served now and compared with the saved file at the end.
        byte[] png = Files.readAllBytes(picture("p.png").toPath());
        String url = VideoParseTest.serve("/p.png", png) + "/p.png";
        Intent intent = new Intent(app(), PhotoResultFrame.class).putExtra("path", url);
        PhotoResultFrame frame = Robolectric.buildActivity(PhotoResultFrame.class, intent).setup().get();
        ImageView image = frame.findViewById(R.id.crop_img);
        // The picture loads over HTTP off the main thread, so the wait steps the looper until the
        // image view has a drawable.
        waitUntil(() -> image.getDrawable() != null, 10000);

        frame.findViewById(R.id.btn_commit).performClick();
        // With no logged-in user, the button shows the login toast and starts LoginFrame instead
        // of downloading.
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginFrame.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        logIn("");
        // settle lets ButterKnife's posted click re-enable run before the next tap.
        settle(100);
        frame.findViewById(R.id.btn_commit).performClick();
        assertEquals("下载中，请到相册查看", ShadowToast.getTextOfLatestToast());
        // At the default SDK level the download goes to DownloadManager as request 0, with the
        // served URL.
        DownloadManager.Request request = shadowOf((DownloadManager) frame.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());

        // Before Android Q the app copies the picture into the camera directory itself.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // SDK_INT is restored in finally, so a timeout does not leave the rest of the run on the
        // older level.
        try {
            settle(100);
            frame.findViewById(R.id.btn_commit).performClick();
            waitUntil(() -> "已保存到系统相册".equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // Exactly one file is in the camera directory, and it matches the served bytes byte for
        // byte.
        File[] saved = new File(FileUtils.getCameraDirectory()).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
    }

    /**
     * Reads, through the view's shadow, the last URL passed to the WebView with id webView.
     */
    private static String loaded(Activity frame) {
        return shadowOf((WebView) frame.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String title(AppCompatActivity frame) {
        // The title is the TextView set as the action bar's custom view.
        return ((TextView) frame.getSupportActionBar().getCustomView()).getText().toString();
    }

    private static String text(Activity frame, int id) {
        return ((TextView) frame.findViewById(id)).getText().toString();
    }
}
