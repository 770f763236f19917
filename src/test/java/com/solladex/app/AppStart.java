/*
 * Finds the launcher through the package manager rather than naming it, so the test follows
 * whichever activity the manifest marks as launcher. NATIVE graphics mode makes draw() put real
 * pixels into the bitmap.
 */
package com.solladex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solladex.app.main.MainTabFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README): the launcher activity found through the manifest runs its splash to the
 * main tabs screen, whose visible texts are printed and whose screenshot goes to
 * target/main-screen.png. Run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the activity the manifest marks as launcher; without
        // one it returns null and the next line throws.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("launcher: " + launcher.getName());
        // waitForStarted steps the looper clock 100 ms at a time, so a splash timer of a few
        // seconds runs out in test time. A null after 5 s of real time fails on the next line.
        Intent next = waitForStarted(5000);
        assertEquals(MainTabFrame.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainTabFrame.class, next).setup().get();
        // Two seconds of real time let the main screen's background loads finish before texts and
        // pixels are read.
        settle(2000);
        View root = main.getWindow().getDecorView();
        System.out.println("screen " + main.getClass().getSimpleName() + ":");
        printTexts(root);
        // The decor view's size comes from the layout pass of setup(); a zero width or height
        // would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children, and empty texts are
        // left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
