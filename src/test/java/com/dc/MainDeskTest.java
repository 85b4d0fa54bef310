/*
 * Robolectric tests check four things on Frmmaindesk: its radio buttons switch the shown fragment
 * among frame_1 to frame_4, the round button opens Frmaskeach, the carousel's dots follow the
 * flipper, and a row in frame_2 opens Frmleft. shown() finds the one fragment that is added and
 * not hidden, so each tab check sees which frame is visible.
 */
package com.dc;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dc.acitity.Frmaskeach;
import com.dc.acitity.Frmleft;
import com.dc.acitity.Frmmaindesk;
import com.dc.frame.frame_1;
import com.dc.frame.frame_2;
import com.dc.frame.frame_3;
import com.dc.frame.frame_4;
import com.dc.ltbqt.R;
import com.dc.view.myViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainDeskTest extends AppTestBase {

    /**
     * Fails if two fragments are visible at once; with none, found stays null and getClass throws.
     */
    static Class<?> shown(Frmmaindesk desk) {
        Fragment found = null;
        for (Fragment f : desk.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertEquals("one tab shown", null, found);
                found = f;
            }
        }
        return found.getClass();
    }

    @Test
    public void radioButtonsSwitchTabsAndRoundButtonOpensChat() throws Exception {
        login("13800000001");
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        waitUntil(() -> true);
        assertEquals(frame_1.class, shown(desk));
        // Tabs 2, 3 and 4, then back to 1, so returning to the first tab is checked too.
        int[] tabs = {R.id.rabt2, R.id.rabt3, R.id.rabt4, R.id.rabt1};
        Class<?>[] frames = {frame_2.class, frame_3.class, frame_4.class, frame_1.class};
        for (int i = 0; i < tabs.length; i++) {
            desk.findViewById(tabs[i]).performClick();
            waitUntil(() -> true);
            assertEquals(frames[i], shown(desk));
        }
        desk.findViewById(R.id.uiimgzj).performClick();
        assertEquals(Frmaskeach.class.getName(), nextStarted(desk).getComponent().getClassName());
    }

    @Test
    public void carouselDotFollowsThePictureShown() {
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        waitUntil(() -> true);
        myViewFlipper flipper = desk.findViewById(R.id.uivfilpper);
        RadioGroup dots = desk.findViewById(R.id.uiimgsel);
        // Stopping automatic flipping keeps the picture where the test puts it.
        flipper.stopFlipping();
        // The index goes 0 to 1, then 2, then wraps to 0, so the dots track three pictures;
        // showPrevious from 0 goes to the last, 2.
        flipper.showNext();
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        flipper.showNext();
        flipper.showNext();
        assertTrue("wraps to the first", ((RadioButton) dots.getChildAt(0)).isChecked());
        flipper.showPrevious();
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
    }

    @Test
    public void frame2TileRowOpensFrmleft() {
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        desk.findViewById(R.id.rabt2).performClick();
        waitUntil(() -> true);
        // Picks the frame_2 among the desk's fragments; if none was added, f2 stays null and the
        // click below throws.
        frame_2 f2 = null;
        for (Fragment f : desk.getSupportFragmentManager().getFragments()) {
            if (f instanceof frame_2) f2 = (frame_2) f;
        }
        f2.getView().findViewById(R.id.uilaymain).performClick();
        assertEquals(Frmleft.class.getName(), nextStarted(desk).getComponent().getClassName());
    }
}
