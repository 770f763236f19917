/*
 * Drives the ad screens under Robolectric and checks which activity each one starts. Timed flows
 * are stepped with idleFor, which moves the main looper's clock forward. started() pops the
 * application's next started activity, so each assertNull followed by assertEquals checks that a
 * launch has not happened yet and then happens. The save test uses AppTestCase's ffmpeg video and
 * logIn, and counts the ad_all_num preference down across reward ads. The member checks log in
 * with a far-future end time.
 */
package com.solladex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.csj.CsjSplashActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.ad.kj.KJADUtil;
import com.solladex.app.ad.kj.KjRewardVideoActivity;
import com.solladex.app.ad.kj.KjSplashActivity;
import com.solladex.app.frame.ADActivity;
import com.solladex.app.frame.BuyVipFrame;
import com.solladex.app.frame.VideoFormatFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.HiManager;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash screens, the reward flow of a gated save, the other ads. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest extends AppTestCase {

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that fall due, without
     * waiting in real time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String started() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Returns null when nothing has started since the last pop; each call consumes one intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashScreensLeadToMainTabs() throws Exception {
        String main = MainTabFrame.class.getName();
        Activity csj = Robolectric.buildActivity(CsjSplashActivity.class).setup().get();
        // At 2900 ms the countdown reads zero and nothing has launched; the next 200 ms cross the
        // point where the splash starts the main tabs.
        idleFor(2900);
        ViewGroup container = csj.findViewById(R.id.splash_container);
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals("0s跳过", ((TextView) csj.findViewById(R.id.splash_skip)).getText().toString());
        assertNull(started());
        idleFor(200);
        assertEquals(main, started());
        assertTrue(csj.isFinishing());
        // When the splash render fails, the activity reaches the main tabs within 100 ms. The flag
        // is cleared before the asserts, so a failing assert cannot leave it set for the ads
        // below.
        TTAdNative.setSplashRenderFails(true);
        csj = Robolectric.buildActivity(CsjSplashActivity.class).setup().get();
        idleFor(100);
        TTAdNative.setSplashRenderFails(false);
        assertEquals(main, started());
        assertTrue(csj.isFinishing());

        Activity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        // Skip starts the main tabs at once; the later 3100 ms idle shows that the timer does not
        // launch them a second time.
        ad.findViewById(R.id.launcher_skip).performClick();
        assertEquals(main, started());
        idleFor(3100);
        assertNull(started());
        Robolectric.buildActivity(ADActivity.class).setup();
        idleFor(2900);
        assertNull(started());
        idleFor(200);
        assertEquals(main, started());
        // After back and destroy, 3100 ms pass with no launch, so no pending timer fires after the
        // activity is gone.
        ActivityController<ADActivity> back = Robolectric.buildActivity(ADActivity.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        idleFor(3100);
        assertNull(started());

        Robolectric.buildActivity(KjSplashActivity.class).setup();
        idleFor(3100);
        assertEquals(main, started());
    }

    @Test
    public void rewardAdFinishesTheGatedSave() throws Exception {
        // isAllow is cleared first, because otherAdsShow shows that a finished reward ad sets it.
        // The first click starts the conversion, and the wait, allowing 30 s of real time for
        // ffmpeg, ends when the button label changes to the save label.
        PhoApplication.isAllow = false;
        logIn("");
        Activity frame = Robolectric.buildActivity(VideoFormatFrame.class,
                new Intent().putExtra("path", video("r.mp4").getPath())).setup().get();
        settle(200);
        ViewGroup banner = frame.findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TextView commit = frame.findViewById(R.id.btn_commit);
        commit.performClick();
        waitUntil(() -> commit.getText().toString().equals("保存到本地"), 30000);
        SharedPrefManager prefs = HiManager.getBean(SharedPrefManager.class);
        Class<?>[] ads = {CsjRewardVideoActivity.class, GdtRewardVideoActivity.class};
        // Two rounds: the dialog's ad button starts the Csj and then the Gdt reward activity, each
        // with channel 1007. Running it to its finish saves the file, and ad_all_num, read with 10
        // as default, becomes 9 and then 8. Each saved file is deleted so the next round again
        // finds exactly one.
        for (int i = 0; i < 2; i++) {
            commit.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.user_ad).performClick();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            assertEquals(ads[i].getName(), intent.getComponent().getClassName());
            assertEquals(1007, intent.getIntExtra("channel", 0));
            Activity ad = Robolectric.buildActivity(ads[i].asSubclass(Activity.class), intent).setup().get();
            waitUntil(ad::isFinishing, 3000);
            settle(100);
            assertEquals(9 - i, prefs.getIntByKey("ad_all_num", 10));
            assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
            File[] saved = new File(FileUtils.getCameraDirectory()).listFiles();
            assertEquals(1, saved.length);
            saved[0].delete();
            ShadowToast.reset();
        }
        // The VIP button opens BuyVipFrame. With ad_all_num at 0, the next click shows the saved
        // toast without any dialog being answered.
        commit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_vip).performClick();
        assertEquals(BuyVipFrame.class.getName(), started());
        prefs.saveIntValue("ad_all_num", 0);
        settle(0);
        commit.performClick();
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());

        // A member end time far in the future leaves the banner container empty.
        logIn("2099-01-01 00:00:00");
        frame = Robolectric.buildActivity(VideoFormatFrame.class,
                new Intent().putExtra("path", "x.mp4")).setup().get();
        settle(200);
        assertEquals(0, ((ViewGroup) frame.findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void otherAdsShow() throws Exception {
        // A reward activity that runs to its finish sets PhoApplication.isAllow.
        Activity reward = Robolectric.buildActivity(KjRewardVideoActivity.class).setup().get();
        settle(100);
        assertTrue(PhoApplication.isAllow);
        assertTrue(reward.isFinishing());

        Activity main = Robolectric.buildActivity(MainTabFrame.class).setup().get();
        settle(200);
        // The main tabs show an interstitial dialog on their own; loading another through KJADUtil
        // shows a second, different dialog.
        Dialog insert = ShadowDialog.getLatestDialog();
        assertTrue(insert.isShowing());
        KJADUtil.loadInterstitialAD(main, "kj");
        settle(100);
        assertNotSame(insert, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After the dialog record is reset and a member logs in, the main tabs show no dialog at
        // all.
        ShadowDialog.reset();
        logIn("2099-01-01 00:00:00");
        Robolectric.buildActivity(MainTabFrame.class).setup();
        settle(200);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
