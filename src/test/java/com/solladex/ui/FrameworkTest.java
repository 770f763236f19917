/*
 * Robolectric tests that drive real frames the way a user and the system would. The answer helper
 * clicks a button, reads the permission request the click starts and feeds back a result for every
 * permission asked. The tests check what follows each step: dialogs, started activities and their
 * extras, toasts, and files removed. The global-message test sends a payment result through the
 * shared GlobalHandler both while BuyVipFrame is alive and after it is destroyed. The list test
 * makes its own audio files first, because MyProductFrame lists whatever is in the camera cache
 * folder.
 */
package com.solladex.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.AppTestCase;
import com.solladex.app.R;
import com.solladex.app.frame.BuyVipFrame;
import com.solladex.app.frame.MyProductFrame;
import com.solladex.app.frame.PhotoAddlogoFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Frames and pages: permissions, activity results, global messages, list clicks. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppTestCase {

    /** Clicks the button and answers the permission request it makes, as the system does. */
    private static void answer(Activity frame, View button, int result) throws Exception {
        // Gives the frame's posted work time to run before the click, so the click meets a fully
        // set-up screen.
        settle(50);
        button.performClick();
        // Robolectric records a permission request as a started activity, so the request is taken
        // from the started-activity queue.
        Intent request = shadowOf(frame).getNextStartedActivity();
        String[] perms = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every permission asked gets the same result, so a call means all granted or all refused.
        int[] results = new int[perms.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Returning the answer as the request's result is how it reaches the frame's permission
        // callback.
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** A tool button: refused shows the reason, granted opens the picker once, its result opens the tool. */
    @Test
    public void permissionAndResult() throws Exception {
        MainTabFrame frame = Robolectric.buildActivity(MainTabFrame.class).setup().get();
        View button = frame.findViewById(R.id.main_photo_addphoto);
        // A refusal must show the explaining dialog and start nothing.
        answer(frame, button, PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(frame).getNextStartedActivity());
        answer(frame, button, PackageManager.PERMISSION_GRANTED);
        Intent picker = shadowOf(frame).getNextStartedActivity();
        assertNotNull(picker);
        // Checks that granting opens the picker exactly once, not a second time.
        assertNull(shadowOf(frame).getNextStartedActivity());
        File photo = picture("p.png");
        // The picked photo comes back as the picker's result, which must start the tool for that
        // file.
        shadowOf(frame).receiveResult(picker, Activity.RESULT_OK, picked(photo));
        Intent tool = shadowOf(frame).getNextStartedActivity();
        assertEquals(PhotoAddlogoFrame.class.getName(), tool.getComponent().getClassName());
        // The tool gets the file as a "path" string extra, not as the intent's data.
        assertEquals(photo.getPath(), tool.getStringExtra("path"));
    }

    /** An Alipay result reaches the open membership page, and no page once its frame is gone. */
    @Test
    public void globalMessage() throws Exception {
        ActivityController<BuyVipFrame> vip = Robolectric.buildActivity(BuyVipFrame.class).setup();
        // Waits so that the page is fully up and can receive messages before the first one is
        // sent.
        settle(500);
        send();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so a null latest toast afterwards proves nothing new was
        // shown.
        ShadowToast.reset();
        // After destroy the page must no longer answer, so the same message must show no toast.
        vip.pause().stop().destroy();
        send();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void send() throws Exception {
        Message msg = new Message();
        // The message code the membership page answers to in this test.
        msg.what = 10101;
        // resultStatus 6001 is not a success, so a live page reports the payment as failed.
        msg.obj = Collections.singletonMap("resultStatus", "6001");
        HiManager.getBean(GlobalHandler.class).sendMessage(msg);
        // The handler delivers on the main looper, so the test waits before checking the toast.
        settle(100);
    }

    /** My audio works: a row plays its own file, its "more" deletes its own file. */
    @Test
    public void listClicks() throws Exception {
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            Files.write(new File(FileUtils.getCamCacheDirectory(), name).toPath(), new byte[]{1});
        }
        MyProductFrame frame = Robolectric.buildActivity(MyProductFrame.class).setup().get();
        settle(200);
        RecyclerView list = frame.findViewById(R.id.hi_list);
        // Adapter position 2 is a file row; which of the two files it holds isn't assumed, so its
        // name is read from the row.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
        row.performClick();
        // Playing must open the row's own file, so the started intent's data ends in that file
        // name.
        assertEquals(name, shadowOf(frame).getNextStartedActivity().getData().getLastPathSegment());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.more).performClick();
        // Delete is picked from the "more" dialog, and the confirmation's positive button then
        // removes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertFalse(new File(FileUtils.getCamCacheDirectory(), name).exists());
        // The other file must survive, so the delete reaches only the clicked row's file.
        assertTrue(new File(FileUtils.getCamCacheDirectory(), name.equals("a.mp3") ? "b.mp3" : "a.mp3").exists());
    }
}
