/*
 * Sets up a shared Robolectric base for the app's tests. Before each test it starts a backend and
 * points the HTTP proxy system properties at it, so requests that OkHttpUtil sends to Webapi.s_url
 * reach that backend, and it clears static fields so no state carries from one test to the next.
 * Helpers run the main looper while background requests finish, read view text, and post
 * name/value pairs straight to the backend. login and storeLawTypes write the same preferences
 * that the screens read, so a test can open any screen as a logged-in user with law types loaded.
 */
package com.dc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dc.acitity.Frmaskeach;
import com.dc.ent.lawuser;
import com.dc.globle.Myapplication;
import com.dc.globle.Sharexml;
import com.dc.globle.UItlcheck;
import com.dc.http.OkHttpUtil;
import com.dc.http.Webapi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend stand-in, reached through the proxy setting, and fresh app
 * singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started anew by setUpBackend for every test; a test may stop it early so that requests fail.
     */
    protected Backend backend;

    @Before
    public void setUpBackend() throws Exception {
        // The port it listens on is read back through port() for the proxy setting below.
        backend = Backend.start(0);
        // A proxy on localhost sends plain HTTP requests that use the default proxy selection to
        // this backend, whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + backend.port());
        // Resets the static state the app keeps between screens: the cached Sharexml, the
        // last-click time of UItlcheck and the open Frmaskeach, so that a test starts from none of
        // it.
        ReflectionHelpers.setStaticField(Sharexml.class, "s_Sharexml", null);
        // With slastclick at -1, the first click of a test is not measured against a time left by
        // an earlier test.
        ReflectionHelpers.setStaticField(UItlcheck.class, "slastclick", -1L);
        // ConsultTest reads Frmaskeach.sFrmaskeach directly to push messages into the open chat,
        // so it has to start null in each test.
        Frmaskeach.sFrmaskeach = null;
    }

    @After
    public void tearDownBackend() {
        // Frees the backend after each test, including tests that fail.
        backend.stop();
    }

    /** Runs the main looper until cond holds; background requests finish on their own threads. */
    protected static void waitUntil(BooleanSupplier cond) {
        // Gives up after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the callbacks that background requests posted to the main thread before
            // cond is checked, so waitUntil(() -> true) simply drains the looper once.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                // Between polls, the short sleep lets the request threads make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The next activity that a started, waiting for the background request that starts it. */
    protected static Intent nextStarted(Activity a) {
        // A lambda can capture only effectively final locals, so a one-element array holds the
        // intent that the poll found.
        Intent[] got = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the assignment keeps it; a
        // second call would give the following intent or null.
        waitUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String post(String... namesAndValues) throws Exception {
        // Arguments alternate name and value: post("cmd", "241", "iduser", "7") gives the names
        // [cmd, iduser] and the values [241, 7]. With an odd count, the integer division drops the
        // trailing name.
        String[] names = new String[namesAndValues.length / 2];
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = namesAndValues[2 * i];
            values[i] = namesAndValues[2 * i + 1];
        }
        // Returns the answer body as a string, which callers parse as JSON.
        return OkHttpUtil.PostStringFromserver(Webapi.s_url, Arrays.asList(names), values);
    }

    /** Logs a phone in through the backend (101, 102) and stores the user as Frmlogin does. */
    protected lawuser login(String ptel) throws Exception {
        post("cmd", "101", "ptel", ptel);
        // The password sent with 102 is the code that the backend recorded for this phone after
        // 101.
        JsonObject js = new JsonParser().parse(post("cmd", "102", "ptel", ptel, "pwd", backend.lastCode(ptel))).getAsJsonObject();
        JsonObject jsdata = js.get("data").getAsJsonObject();
        // Stores the whole data object as JSON text, so every field the backend sent is kept; the
        // Gson copy below only supplies the id.
        Sharexml.getInstance(RuntimeEnvironment.getApplication()).Setuser(jsdata.toString());
        lawuser user = new Gson().fromJson(jsdata, lawuser.class);
        ((Myapplication) RuntimeEnvironment.getApplication()).uid = user.getId();
        return user;
    }

    /** Stores the law types as the start does. */
    protected void storeLawTypes() throws Exception {
        // Stores only the data array, as its JSON text.
        JsonObject js = new JsonParser().parse(post("cmd", "201")).getAsJsonObject();
        Sharexml.getInstance(RuntimeEnvironment.getApplication()).SetlayType(js.get("data").toString());
    }
}
