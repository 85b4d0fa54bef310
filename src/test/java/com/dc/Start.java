/*
 * StartTest.start runs MainActivity and hands back the intent it started, and the desk is built
 * from that intent. Every visible non-empty text is then printed depth-first, and the decor view
 * is drawn into an ARGB bitmap saved as PNG. NATIVE graphics mode makes the drawing produce real
 * pixels.
 */
package com.dc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dc.acitity.Frmmaindesk;
import com.dc.ltbqt.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the host's part. Runs the launcher activity against the backend stand-in,
 * opens the screen it starts, prints the texts shown there and writes a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {
    @Test
    public void run() throws Exception {
        // The MainActivity holder is thrown away; only the intent is used.
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class,
                StartTest.start(new MainActivity[1])).setup().get();
        waitUntil(() -> true);
        printTexts(desk.getWindow().getDecorView());
        View decor = desk.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; target must already exist or opening the
        // stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start-maindesk.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start-maindesk.png");
    }

    static void printTexts(View v) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts in hidden tabs
        // are not printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
