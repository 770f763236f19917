/*
 * Runs the membership purchase screen against the app's backend. The plan list loads three plans
 * with the first preselected, tapping a row moves the selection, and both payment routes are then
 * exercised. WeChat is observed by replacing PhoApplication.api with a dynamic proxy that records
 * the PayReq. Alipay's outcome is set through PayTask.setResultStatus.
 */
package com.solladex.app;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.solladex.app.frame.BuyVipFrame;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.manager.SharedPrefManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Membership plans, order and payment through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipTest extends AppTestCase {

    @Test
    public void plansOrderAndPay() throws Exception {
        // The last assert checks that the user info after payment carries this same token.
        String token = "tk-demo-7f3a9c21";
        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", token);
        BuyVipFrame frame = Robolectric.buildActivity(BuyVipFrame.class).setup().get();
        final RecyclerView list = frame.findViewById(R.id.list);
        // Rows arrive from the server asynchronously; waitUntil steps the looper until three rows
        // are laid out, or fails after 10 s.
        waitUntil(() -> list.getChildCount() == 3, 10000);
        assertTrue(list.getChildAt(0).findViewById(R.id.mainview).isSelected());
        list.getChildAt(1).performClick();
        settle(200);
        assertFalse(list.getChildAt(0).findViewById(R.id.mainview).isSelected());
        assertTrue(list.getChildAt(1).findViewById(R.id.mainview).isSelected());

        // WeChat: the server's pay parameters go to the WeChat SDK.
        final PayReq[] sent = new PayReq[1];
        // The proxy answers every boolean method with true and every other with null, so the app
        // sees each boolean call succeed; only sendReq is recorded.
        PhoApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent[0] = (PayReq) args[0];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        ((RadioButton) frame.findViewById(R.id.stu_pay_wx)).setChecked(true);
        frame.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> sent[0] != null, 10000);
        // The prepay id and package value come from the server's order response, so these checks
        // cover the order round trip.
        assertTrue(sent[0].prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", sent[0].packageValue);

        // Alipay answers unpaid, then paid by the test's own call.
        ((RadioButton) frame.findViewById(R.id.stu_pay_ali)).setChecked(true);
        frame.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // 9000 is in force only for the second Alipay attempt and is restored to 6001 in finally,
        // so a timeout cannot leave later code paying.
        PayTask.setResultStatus("9000");
        try {
            frame.findViewById(R.id.btn_commit).performClick();
            // A successful payment finishes the frame, which ends the wait.
            waitUntil(frame::isFinishing, 10000);
        } finally {
            PayTask.setResultStatus("6001");
        }
        assertEquals("恭喜您，购买成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(token, HiManager.getBean(InfoCache.class).getUserInfo().getToken());
    }
}
