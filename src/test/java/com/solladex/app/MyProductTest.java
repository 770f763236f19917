/*
 * Checks MyProductFrame's list of audio files in the camera cache through play, share, delete and
 * rename. Two one-second sine MP3s are made and moved into the cache before the frame is built, so
 * its list holds exactly those. Row 0 of the list has no name view, so names() and more() read
 * rows from index 1. more() taps a row's "more" button and then an option of the dialog it opens,
 * and button() answers the confirm or rename dialog. After each change the set of listed names is
 * compared, so row order does not matter.
 */
package com.solladex.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solladex.app.frame.MyProductFrame;
import com.solladex.base.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My audio works listed, played, shared, deleted and renamed. */
@RunWith(RobolectricTestRunner.class)
public class MyProductTest extends AppTestCase {

    @Test
    public void listPlayShareDeleteRename() throws Exception {
        // The files must be in the camera cache before the frame is built, since the list is read
        // when it starts.
        File a = mp3("a.mp3");
        File b = mp3("b.mp3");
        MyProductFrame frame = Robolectric.buildActivity(MyProductFrame.class).setup().get();
        RecyclerView list = frame.findViewById(R.id.hi_list);
        settle(300);
        assertEquals(set("a.mp3", "b.mp3"), names(list));
        // Row 0 has no name view, which is why every loop over rows starts at 1.
        assertEquals(null, list.getChildAt(0).findViewById(R.id.name));

        // Tapping a file row opens it with an ACTION_VIEW intent on an .mp3 path.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getData().getPath().endsWith(".mp3"));

        more(list, "a.mp3", R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(frame).getNextStartedActivity().getAction());

        more(list, "a.mp3", R.id.delete);
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(set("b.mp3"), names(list));

        more(list, "b.mp3", R.id.rename);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rename)).setText("take2");
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(set("take2.mp3"), names(list));
    }

    private static File mp3(String name) throws Exception {
        File out = new File(FileUtils.getCamCacheDirectory(), name);
        // Generates a one-second sine tone and moves it into the camera cache under the same name.
        Files.move(media(name, "-f", "lavfi", "-i", "sine=d=1").toPath(), out.toPath());
        return out;
    }

    /** Taps "more" on the row of name, then the option of the dialog it opens. */
    private static void more(RecyclerView list, String name, int option) throws Exception {
        // Every row whose name matches gets its "more" tapped. The dialog then read is the latest
        // one opened.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.more).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        // Choosing an option closes the dialog it came from.
        assertFalse(dialog.isShowing());
        settle(100);
    }

    private static void button(int which) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle(300);
    }

    private static Set<String> names(RecyclerView list) {
        Set<String> names = new TreeSet<>();
        // A TreeSet ignores order and folds duplicates, so two rows with the same name would count
        // once.
        for (int i = 1; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(java.util.Arrays.asList(names));
    }
}
