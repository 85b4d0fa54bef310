/*
 * Robolectric tests check what MainActivity does on launch, against the backend. With the backend
 * up it stores the law types and opens Frmmaindesk, with a newer version offered it opens
 * UpdateActivity, and with the backend down it opens nothing. start() builds the activity, lets
 * 300 ms of main-looper time pass and returns the next intent it started; Start reuses it.
 */
package com.dc;

import android.content.Intent;
import android.os.Looper;

import com.dc.acitity.Frmmaindesk;
import com.dc.acitity.UpdateActivity;
import com.dc.ent.entlaytype;
import com.dc.globle.Sharexml;
import com.dc.ltbqt.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    static Intent start(MainActivity[] holder) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The holder gives callers the activity as well as the intent.
        holder[0] = main;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return nextStarted(main);
    }

    @Test
    public void storesLawTypesAndOpensTheDesk() {
        Intent next = start(new MainActivity[1]);
        assertEquals(Frmmaindesk.class.getName(), next.getComponent().getClassName());
        // The six law types from the backend are stored in Sharexml, the first being 婚姻家庭 with id
        // 1.
        List<entlaytype> types = Sharexml.getInstance(RuntimeEnvironment.getApplication()).Getlaytype();
        assertEquals(6, types.size());
        assertEquals("婚姻家庭", types.get(0).pname);
        assertEquals(1, types.get(0).id);
    }

    @Test
    public void newerVersionOpensUpdate() {
        // An offered version of 1.0.1 makes the launch open UpdateActivity instead of the desk.
        backend.setOfferedVersion("1.0.1");
        Intent next = start(new MainActivity[1]);
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachableBackendOpensNothing() {
        backend.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits for at least two outtt log lines, then checks that no screen was started.
        waitUntil(() -> ShadowLog.getLogsForTag("outtt").size() >= 2);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
