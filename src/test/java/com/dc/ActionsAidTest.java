/*
 * Robolectric tests that drive the collective-action screens (list, detail, start form, join form)
 * and the legal-aid screens (apply form, list, detail) against the backend. They check list rows,
 * detail texts, the full-size picture screen, refusal toasts, and what commands 203 and 204 report
 * back afterwards. The helpers share one pattern: click advances the main looper before tapping,
 * pick runs the image picker and returns its result to the form, and submit or submit402 taps a
 * button and returns the toast that follows. errorPages replaces the backend with a server that
 * sends HTML, to check the failure messages.
 */
package com.dc;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dc.acitity.Frmfalvyz;
import com.dc.acitity.Frmfalvyzadd;
import com.dc.acitity.Frmfalvyznfo;
import com.dc.acitity.FrmimgView;
import com.dc.acitity.Frmjtweiquan;
import com.dc.acitity.Frmjtwqadd;
import com.dc.acitity.Frmjtwqinfo;
import com.dc.acitity.Frmjtwqsq;
import com.dc.ltbqt.R;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-22: collective actions, legal aid, the full-size picture, form pictures. */
public class ActionsAidTest extends AppTestBase {
    /**
     * The bytes written as each picked picture, which uploaded expects back byte for byte from the
     * image store.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A tap after the forms' double-tap guard (1 s of uptime) has passed. */
    static void click(View v) {
        // Idling the main looper for 2 s moves Robolectric's uptime clock past the guard window
        // and runs queued main-thread work; performClick returns true only when a click listener
        // is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(v.performClick());
    }

    static File picture(String name) throws Exception {
        // pick later matches picker rows against this file's path; mkdirs makes sure the folder
        // exists before writing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), PNG);
        return f;
    }

    /** Taps the form's add-picture button and picks these files in the picker. */
    static void pick(Activity form, File... files) {
        click(form.findViewById(R.id.uiimgadd));
        // Takes the intent the form started for a result, so the picker is built with it and the
        // answer goes back under the same request.
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        ImageSelectorActivity sel = Robolectric.buildActivity(ImageSelectorActivity.class, req.intent).setup().get();
        ListView lv = sel.findViewById(android.R.id.list);
        for (File f : files) {
            for (int i = 0; i < lv.getCount(); i++) {
                // Checks every picker row whose item equals the file's path; a file the picker
                // doesn't list is simply not checked.
                if (f.getPath().equals(lv.getItemAtPosition(i))) lv.setItemChecked(i, true);
            }
        }
        ((ViewGroup) lv.getParent()).getChildAt(2).performClick();
        // Delivers the picker's result code and intent to the form as if the picker had returned
        // normally.
        shadowOf(form).receiveResult(req.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    /**
     * Sets the name, target and phone fields; empty strings are passed to set off each refusal in
     * turn.
     */
    static void fill(Activity form, String name, String target, String tel) {
        ((EditText) form.findViewById(R.id.uiedit1)).setText(name);
        ((EditText) form.findViewById(R.id.uiedit8)).setText(target);
        ((EditText) form.findViewById(R.id.uiedit4)).setText(tel);
    }

    static String submit(Activity form) {
        // Clearing earlier toasts makes sure the toast read below comes from this submit.
        ShadowToast.reset();
        click(form.findViewById(R.id.uiok));
        // Waits because the submit answers after its background work, not within the click.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls for up to 10 s: each round idles the looper 100 ms and sleeps 10 ms so loading threads
     * can progress, and it fails if no drawable appears.
     */
    static void waitShown(ImageView iv) {
        long end = System.currentTimeMillis() + 10000;
        while (iv.getDrawable() == null) {
            if (System.currentTimeMillis() > end) fail("picture not shown");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The list screen as frame_1 opens it, once its rows have come. */
    static ListView list(Activity a) {
        ListView lv = a.findViewById(R.id.uilv);
        // The adapter is set only once the rows have arrived, so its presence marks the list as
        // loaded.
        waitUntil(() -> lv.getAdapter() != null);
        return lv;
    }

    static String[] row(ListView lv, int i) {
        // Builds the row view fresh with no recycled view, so rows can be read without scrolling
        // the list.
        View v = lv.getAdapter().getView(i, null, lv);
        return new String[]{text(v, R.id.tv1), text(v, R.id.tv2), text(v, R.id.tv3)};
    }

    static Intent tapRow(Activity a, ListView lv, int i) {
        // Passing the row view, position and id runs the screen's item-click listener as a real
        // tap would; the intent it started is returned.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
        return nextStarted(a);
    }

    JsonArray data(String cmd) throws Exception {
        return new JsonParser().parse(post("cmd", cmd)).getAsJsonObject().getAsJsonArray("data");
    }

    /** Every name in pimgs was uploaded with the picture's bytes. */
    void uploaded(String pimgs, int count) {
        // pimgs is a comma-separated list of names; each is waited for because the uploads may
        // finish after the toast.
        String[] names = pimgs.split(",");
        assertEquals(count, names.length);
        for (String n : names) {
            waitUntil(() -> backend.file("/gltb/jtwq/" + n) != null);
            assertArrayEquals(PNG, backend.file("/gltb/jtwq/" + n));
        }
    }

    static String days(long pltime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Expected span of 15 days: 15L*24*3600*1000 = 1,296,000,000 ms added to pltime, with both
        // ends formatted in the default time zone.
        return f.format(new Date(pltime)) + " 至 " + f.format(new Date(pltime + 15L * 24 * 3600 * 1000));
    }

    @Test
    public void actionListDetailPicturesAndJoin() throws Exception {
        long uid = login("13800000001").getId();
        // Seeds one action through command 501 that names one picture.
        post("cmd", "501", "jdata", "{\"iduser\":" + uid + ",\"ptitle\":\"讨薪\",\"pname\":\"张三\","
                + "\"pdesc\":\"欠薪半年\",\"ptoname\":\"某公司\",\"pimgs\":\"a.png\"}");
        // Stores that picture's bytes, so the detail thumbnail and the full-size screen have
        // something to load.
        backend.putFile("/gltb/jtwq/a.png", PNG);
        long pltime = data("203").get(0).getAsJsonObject().get("pltime").getAsLong();

        Frmjtweiquan lst = Robolectric.buildActivity(Frmjtweiquan.class).setup().get();
        ListView lv = list(lst);
        // The starter counts as the one participant.
        assertArrayEquals(new String[]{"讨薪", "参与人数：1人", "报名时间：" + days(pltime)}, row(lv, 0));
        click(lst.findViewById(R.id.uiright));
        assertEquals(Frmjtwqadd.class.getName(), nextStarted(lst).getComponent().getClassName());

        // The detail screen is built from the intent that the row tap started.
        Frmjtwqinfo info = Robolectric.buildActivity(Frmjtwqinfo.class, tapRow(lst, lv, 0)).setup().get();
        assertEquals("发起人：张三", text(info.getWindow().getDecorView(), R.id.ut2));
        assertEquals("目前人数：1人", text(info.getWindow().getDecorView(), R.id.ut4));
        ViewGroup flay = info.findViewById(R.id.uiflay);
        // One name in pimgs gives one thumbnail.
        assertEquals(1, flay.getChildCount());
        ImageView thumb = (ImageView) flay.getChildAt(0);
        waitShown(thumb);
        click(thumb);
        Intent view = nextStarted(info);
        assertEquals("http://img.example/gltb/jtwq/a.png", view.getStringExtra("imgurl"));
        FrmimgView big = Robolectric.buildActivity(FrmimgView.class, view).setup().get();
        waitShown(big.findViewById(R.id.photo_view));

        // The join button passes the action's target and id on to the join form.
        click(info.findViewById(R.id.ut7));
        Intent join = nextStarted(info);
        assertEquals("某公司", join.getStringExtra("ptoname"));
        assertEquals(1L, join.getLongExtra("lid", 0));
        Frmjtwqsq sq = Robolectric.buildActivity(Frmjtwqsq.class, join).setup().get();
        // The join form starts with the target filled in from ptoname.
        assertEquals("某公司", text(sq.getWindow().getDecorView(), R.id.uiedit8));
        pick(sq, picture("b.jpg"));
        ((EditText) sq.findViewById(R.id.uiedit1)).setText("李四");
        ((EditText) sq.findViewById(R.id.uiedit4)).setText("13900000002");
        assertEquals("成功提交", submit(sq));
        assertTrue(sq.isFinishing());

        JsonArray acts = data("203");
        assertEquals(1, acts.size());
        // The join adds to the same action, taking its count to 2, rather than creating a new one.
        assertEquals(2, acts.get(0).getAsJsonObject().get("pcount").getAsInt());
        assertEquals("参与人数：2人", row(list(Robolectric.buildActivity(Frmjtweiquan.class).setup().get()), 0)[1]);

        // A second join with the same intent, this time answered by HTML pages.
        sq = Robolectric.buildActivity(Frmjtwqsq.class, join).setup().get();
        pick(sq, picture("c.jpg"));
        ((EditText) sq.findViewById(R.id.uiedit1)).setText("王五");
        ((EditText) sq.findViewById(R.id.uiedit4)).setText("13900000003");
        HttpServer err = errorPages();
        try {
            assertEquals("失败", submit(sq));
            // On failure the form stays open, so the user can try again.
            assertFalse(sq.isFinishing());
        } finally {
            // Stops the fake server even when an assertion fails.
            err.stop(0);
        }
    }

    @Test
    public void startFormUploadsTheRemainingPicturesAndSends501() throws Exception {
        login("13800000001");
        Frmjtweiquan lst = Robolectric.buildActivity(Frmjtweiquan.class).setup().get();
        click(lst.findViewById(R.id.uiright));
        Frmjtwqadd add = Robolectric.buildActivity(Frmjtwqadd.class, nextStarted(lst)).setup().get();
        pick(add, picture("a.png"), picture("b.jpg"), picture("c.png"));
        ViewGroup flow = add.findViewById(R.id.uilayinfo7);
        // Three thumbnails plus the add button.
        assertEquals(4, flow.getChildCount());
        // Tapping a thumbnail removes it, which leaves the add button third.
        click(flow.getChildAt(0));
        assertEquals(3, flow.getChildCount());
        assertEquals(R.id.uiimgadd, flow.getChildAt(2).getId());
        fill(add, "张三", "某公司", "13800000001");
        ((EditText) add.findViewById(R.id.uiedit5)).setText("讨薪");
        assertEquals("成功提交", submit(add));
        assertTrue(add.isFinishing());

        JsonObject a = data("203").get(0).getAsJsonObject();
        assertEquals("讨薪", a.get("ptitle").getAsString());
        assertEquals(0, a.get("idfather").getAsLong());
        // Only the two pictures left on the form are uploaded and named.
        uploaded(a.get("pimgs").getAsString(), 2);
    }

    @Test
    public void legalAidApplyListSupportOnce() throws Exception {
        login("13800000001");
        Frmfalvyz lst = Robolectric.buildActivity(Frmfalvyz.class).setup().get();
        click(lst.findViewById(R.id.uiright));
        Intent next = nextStarted(lst);
        assertEquals(Frmfalvyzadd.class.getName(), next.getComponent().getClassName());
        Frmfalvyzadd add = Robolectric.buildActivity(Frmfalvyzadd.class, next).setup().get();
        pick(add, picture("a.png"));
        fill(add, "王五", "某单位", "13800000001");
        ((EditText) add.findViewById(R.id.uiedit5)).setText("工伤");
        assertEquals("成功提交", submit(add));
        assertTrue(add.isFinishing());
        JsonObject aid = data("204").get(0).getAsJsonObject();
        uploaded(aid.get("pimgs").getAsString(), 1);

        lst = Robolectric.buildActivity(Frmfalvyz.class).setup().get();
        ListView lv = list(lst);
        long pltime = aid.get("pltime").getAsLong();
        assertArrayEquals(new String[]{"工伤", "支持人数：0人", "报名时间：" + days(pltime)}, row(lv, 0));
        Frmfalvyznfo info = Robolectric.buildActivity(Frmfalvyznfo.class, tapRow(lst, lv, 0)).setup().get();
        assertEquals("支持人数：0人", text(info.getWindow().getDecorView(), R.id.ut4));
        ImageView thumb = (ImageView) ((ViewGroup) info.findViewById(R.id.uiflay)).getChildAt(0);
        waitShown(thumb);
        click(thumb);
        assertEquals("http://files.example/gltb/jtwq/" + aid.get("pimgs").getAsString(),
                nextStarted(info).getStringExtra("imgurl"));

        // The first support succeeds; the second from the same user is refused.
        assertEquals("成功支持", submit402(info));
        assertEquals("不能重复支持", submit402(info));
        lv = list(Robolectric.buildActivity(Frmfalvyz.class).setup().get());
        // The refused second support left the count at 1.
        assertEquals("支持人数：1人", row(lv, 0)[1]);

        HttpServer err = errorPages();
        try {
            // With HTML instead of an answer, support reports a network failure.
            assertEquals("网络失败", submit402(info));
        } finally {
            err.stop(0);
        }
    }

    /** Stops the backend; an HTTP server that answers every request with an HTML page takes its place. */
    HttpServer errorPages() throws Exception {
        backend.stop();
        // Port 0 lets the system pick a free port, which is then read back from getAddress.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            byte[] page = "<html><body>Service unavailable</body></html>".getBytes();
            // Status 200 with an HTML body is a success status whose content isn't the expected
            // answer.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        s.start();
        // Points the http.proxyPort property at the new server's port.
        System.setProperty("http.proxyPort", "" + s.getAddress().getPort());
        return s;
    }

    static String submit402(Activity info) {
        ShadowToast.reset();
        click(info.findViewById(R.id.ut7));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formsRefuseInOrderAndSendNothing() throws Exception {
        login("13800000001");
        File pic = picture("a.png");
        // A hand-made join intent, so the join form opens without going through the detail screen.
        Intent join = new Intent().putExtra("ptoname", "某公司").putExtra("lid", 1L);
        Activity[] forms = {
                Robolectric.buildActivity(Frmjtwqadd.class).setup().get(),
                Robolectric.buildActivity(Frmjtwqsq.class, join).setup().get(),
                Robolectric.buildActivity(Frmfalvyzadd.class).setup().get()};
        for (Activity f : forms) {
            String who = f.getClass().getSimpleName();
            // Empties the fields, including the target that the join form filled in.
            fill(f, "", "", "");
            assertEquals(who, "没有图片凭证", submit(f));
            pick(f, pic);
            ViewGroup flow = f.findViewById(R.id.uilayinfo7);
            // Removing the only thumbnail leaves just the add button, so the picture check must
            // refuse again.
            click(flow.getChildAt(0));
            assertEquals(who, 1, flow.getChildCount());
            assertEquals(who, "没有图片凭证", submit(f));
            pick(f, pic);
            // Checks run in a fixed order: pictures, name, target, then phone, so each fill moves
            // to the next refusal.
            assertEquals(who, "没有申请人姓名", submit(f));
            fill(f, "张三", "", "");
            assertEquals(who, "没有维权对象", submit(f));
            fill(f, "张三", "某公司", "");
            assertEquals(who, "没有手机号", submit(f));
            fill(f, "张三", "某公司", "13800000001");
            // Deleting the picked file after all checks pass makes the upload step fail.
            assertTrue(pic.delete());
            assertEquals(who, "图片上传失败", submit(f));
            assertFalse(who, f.isFinishing());
            // Writes the picture again so the next form can pick it.
            picture("a.png");
        }
        // No refused or failed submit stored anything.
        assertEquals(0, data("203").size());
        assertEquals(0, data("204").size());
    }
}
