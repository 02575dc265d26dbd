/*
 * Runs the app once for inspection and asserts nothing. It starts the backend for the email in the
 * email system property, or the sample courier, and opens the pending-orders screen. It waits for
 * rows and then two more seconds while the looper keeps running. Then it prints each row's visible
 * texts and draws the decor view into a PNG.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * Starts the app: the backend stand-in with the sample orders, the courier logged in, and the
 * launcher activity under Robolectric. Prints the rows and saves target/screenshot.png, which shows
 * the screen when run with -Drobolectric.graphicsMode=NATIVE (Robolectric has no native graphics on
 * Linux Arm).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend.start(System.getProperty("email", "courier@example.com"));
        PendingOrdersActivity activity = Robolectric.buildActivity(PendingOrdersActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.ordersLayout);
        Backend.waitFor(() -> rows.getChildCount() > 0);
        long until = System.currentTimeMillis() + 2000; // give the product images time to arrive
        // waitFor is reused as a timed wait. It keeps idling the main looper until the two seconds
        // pass, so callbacks queued meanwhile are delivered.
        Backend.waitFor(() -> System.currentTimeMillis() > until);
        System.out.println("Pending Orders (" + ApiConfig.getBaseUrl() + ")");
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(rows.getChildAt(i), row);
            System.out.println("- " + row);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The qualifiers fix this at 360 by 640
        // dp, which is 720 by 1280 pixels at xhdpi's factor of 2.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream does not create directories, so target must already exist. The quality
        // of 100 has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Walks the tree depth first and appends each visible TextView's text, separated by a vertical
     * bar. Hidden TextViews are skipped, while ViewGroups are walked whatever their visibility.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
