/*
 * Robolectric tests drive the login screen, the text screen, the main desk's first-run dialog,
 * tiles and me-tab rows, and msgService's polling, all against the backend held in AppTestBase.
 * Steps pass state through several places: the Sharexml store (stored user and max message id),
 * Myapplication.uid, the intents each shadow records as started, and the outtt log lines, whose
 * prefix tells which command has been answered. Main-looper time only moves when a test calls
 * idle, so countdowns and delayed starts happen only then. The service tests first seed a
 * consultation with message(). They then find the service's worker thread with pollingThreads, to
 * check there is exactly one and that destroy ends it.
 */
package com.dc;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dc.acitity.Frmaskeach;
import com.dc.acitity.Frmaskmain;
import com.dc.acitity.Frmfalvyz;
import com.dc.acitity.Frmjtweiquan;
import com.dc.acitity.Frmlawgroup;
import com.dc.acitity.Frmlawsearch;
import com.dc.acitity.Frmleft;
import com.dc.acitity.Frmlogin;
import com.dc.acitity.Frmmaindesk;
import com.dc.acitity.Frmreadme;
import com.dc.dlg.dlgmsg;
import com.dc.ent.entzixun;
import com.dc.ent.lawuser;
import com.dc.globle.Myapplication;
import com.dc.globle.Sharexml;
import com.dc.ltbqt.R;
import com.dc.myserver.msgService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTextsMessagesTest extends AppTestBase {
    /**
     * Eleven digits, a number the screen accepts; the refusal test uses the ten-digit 1234567890,
     * which gets the 非法手机号码 toast.
     */
    static final String TEL = "13912345678";

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due, so a posted
     * countdown tick or delayed start happens only when a test calls this.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The tests read the stored user and the stored max message id through the store
     * Sharexml.getInstance gives for the application.
     */
    static Sharexml xml() {
        return Sharexml.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Checks both the started class and its idred extra; a missing extra reads as -1 and so fails
     * for idred 1 or 2, the values the tests pass.
     */
    static void assertStarted(Class<?> screen, int idred, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(idred, started.getIntExtra("idred", -1));
    }

    /** Clicks a view of Frmlogin past its double-tap check. */
    static void click(Frmlogin a, int id) {
        idle(2000);
        a.findViewById(id).performClick();
    }

    /** Waits until the screen got an answer starting with this (its log line is cmd + answer). */
    static void waitForAnswer(String start) {
        // Scans every message logged under tag outtt; each is the command number followed by the
        // raw answer, so command 101 answered with {"code":0} logs 101{"code":0} and matches the
        // prefix 101{.
        waitUntil(() -> ShadowLog.getLogsForTag("outtt").stream().anyMatch(l -> l.msg.startsWith(start)));
    }

    @Test
    public void loginSendsCodeCountsDownStoresUserAndStartsTheService() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready.
        Frmlogin a = Robolectric.buildActivity(Frmlogin.class).setup().get();
        TextView getcode = a.findViewById(R.id.uitxt1);
        // uitxt4 and uitxt5 open Frmreadme with idred 1 and 2, the same texts the desk's dialog
        // and me tab open.
        click(a, R.id.uitxt4);
        assertStarted(Frmreadme.class, 1, shadowOf(a).getNextStartedActivity());
        click(a, R.id.uitxt5);
        assertStarted(Frmreadme.class, 2, shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.uiedti1)).setText(TEL);
        // Asking for a code with a valid number leaves uitxt1 disabled, and the code the backend
        // recorded for TEL is four digits long.
        click(a, R.id.uitxt1);
        waitUntil(() -> !getcode.isEnabled());
        assertEquals(4, backend.lastCode(TEL).length());
        // One second into the countdown the label is a number of seconds followed by 秒，获取验证码;
        // after 30 s more (31 s in all) the button is enabled again with the plain label.
        idle(1000);
        assertTrue(getcode.getText().toString().endsWith("秒，获取验证码"));
        idle(30000);
        assertTrue(getcode.isEnabled());
        assertEquals("获取验证码", getcode.getText().toString());

        ((EditText) a.findViewById(R.id.uiedti2)).setText(backend.lastCode(TEL));
        click(a, R.id.uitxt2);
        waitUntil(() -> xml().Getuser() != null);
        lawuser u = xml().Getuser();
        // The stored phone is the number as a long, 13912345678, and the positive id from the
        // backend is copied into Myapplication.uid.
        assertEquals(Long.parseLong(TEL), u.getPtel());
        assertTrue(u.getId() > 0);
        assertEquals(u.getId(), ((Myapplication) a.getApplication()).uid);
        // A second of looper time lets the screen start msgService with the same id in its uid
        // extra, and the login screen finishes.
        idle(1000);
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(msgService.class.getName(), service.getComponent().getClassName());
        assertEquals(u.getId(), service.getLongExtra("uid", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginRefusesBadPhoneBadCodeLengthAndWrongCode() {
        Frmlogin a = Robolectric.buildActivity(Frmlogin.class).setup().get();
        EditText tel = a.findViewById(R.id.uiedti1);
        EditText code = a.findViewById(R.id.uiedti2);
        // Ten digits: uitxt1 refuses with a toast.
        tel.setText("1234567890");
        click(a, R.id.uitxt1);
        assertEquals("非法手机号码", ShadowToast.getTextOfLatestToast());
        // Login with a four-digit code but the bad number gets a toast ending in a comma, unlike
        // the get-code one, so the exact text shows which click refused.
        code.setText("1234");
        click(a, R.id.uitxt2);
        assertEquals("非法手机号码,", ShadowToast.getTextOfLatestToast());
        tel.setText(TEL);
        // With a good number, a three-digit code is refused as 验证码错误.
        code.setText("123");
        click(a, R.id.uitxt2);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // A code is requested for TEL; once the 101 answer is logged, the backend holds none for
        // the ten-digit number, so no code was ever issued for it.
        click(a, R.id.uitxt1);
        waitForAnswer("101{");
        assertNull("no code for the bad number", backend.lastCode("1234567890"));
        String right = backend.lastCode(TEL);
        // A code sure to differ from the issued one: issued 0000 gives 0001, any other, say 4821,
        // gives 0000.
        code.setText(right.equals("0000") ? "0001" : "0000");
        click(a, R.id.uitxt2);
        // After the 102 answer and 2 s more, nothing is stored: no user, uid still 0, no service
        // started, and the screen stays open.
        waitForAnswer("102{");
        idle(2000);
        assertNull(xml().Getuser());
        assertEquals(0, ((Myapplication) a.getApplication()).uid);
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
        assertFalse(a.isFinishing());
    }

    @Test
    public void readmeShowsTheTextOfItsIdred() {
        // idred 2 gives the title 隐私政策 and a text starting 我们重视您的隐私。, filled in once the answer
        // arrives.
        Intent iv = new Intent(RuntimeEnvironment.getApplication(), Frmreadme.class).putExtra("idred", 2);
        Frmreadme r = Robolectric.buildActivity(Frmreadme.class, iv).setup().get();
        TextView title = r.findViewById(R.id.uititle);
        TextView text = r.findViewById(R.id.uitxt2);
        waitUntil(() -> text.getText().length() > 0);
        assertEquals("隐私政策", title.getText().toString());
        assertTrue(text.getText().toString().startsWith("我们重视您的隐私。"));

        // The same intent with idred 3, for which the 106 answer has count 0: the title shows 说明
        // and the text stays empty.
        iv.putExtra("idred", 3);
        Frmreadme none = Robolectric.buildActivity(Frmreadme.class, iv).setup().get();
        waitForAnswer("106{\"count\":0");
        assertEquals("说明", ((TextView) none.findViewById(R.id.uititle)).getText().toString());
        assertEquals("", ((TextView) none.findViewById(R.id.uitxt2)).getText().toString());
    }

    @Test
    public void firstRunDialogShowsOnceAndItsLinksOpenTheTexts() {
        // On a first run the desk shows a dlgmsg within a second of looper time.
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        idle(1000);
        dlgmsg dlg = (dlgmsg) ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        Spanned msg = (Spanned) ((TextView) dlg.findViewById(R.id.tvMsg)).getText();
        // Its message holds exactly two clickable spans, clicked here with a null view: the first
        // starts text 1, the second text 2.
        ClickableSpan[] links = msg.getSpans(0, msg.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(null);
        assertStarted(Frmreadme.class, 1, shadowOf(desk).getNextStartedActivity());
        links[1].onClick(null);
        assertStarted(Frmreadme.class, 2, shadowOf(desk).getNextStartedActivity());
        // btlog closes the dialog.
        dlg.findViewById(R.id.btlog).performClick();
        assertFalse(dlg.isShowing());

        // A second desk built afterwards shows no dialog of its own: the latest dialog is still
        // the first one.
        Robolectric.buildActivity(Frmmaindesk.class).setup();
        idle(1000);
        assertEquals("not on the second run", dlg, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeTilesAskForLoginThenOpenTheirScreens() throws Exception {
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        waitUntil(() -> true);
        // Six tiles; with no user stored, each click starts Frmlogin instead of its screen.
        int[] tiles = {R.id.uitxtneedask, R.id.uixt1, R.id.uixt2, R.id.uixt3, R.id.uixt4, R.id.uixt5};
        for (int t : tiles) {
            desk.findViewById(t).performClick();
            assertEquals(Frmlogin.class.getName(), shadowOf(desk).getNextStartedActivity().getComponent().getClassName());
        }
        // Logging in after the desk was built changes what the same tiles do, so the login check
        // is made at each click.
        login(TEL);
        // Screens for the first five tiles in order (uitxtneedask to Frmaskmain, uixt1 to
        // Frmlawgroup, and so on); uixt5 is not checked after login.
        Class<?>[] screens = {Frmaskmain.class, Frmlawgroup.class, Frmlawsearch.class, Frmjtweiquan.class, Frmfalvyz.class};
        for (int i = 0; i < screens.length; i++) {
            desk.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(desk).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void meTabRowsOpenTextsAndFrmleftAndLogOut() throws Exception {
        login(TEL);
        // Built after login, so the rows act for a logged-in user.
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        // rabt4 shows frame_4, whose rows are clicked below.
        desk.findViewById(R.id.rabt4).performClick();
        waitUntil(() -> true);
        // idlayb and idlayc open texts 1 and 2, as on the login screen; each of the five idlay
        // rows then opens Frmleft.
        desk.findViewById(R.id.idlayb).performClick();
        assertStarted(Frmreadme.class, 1, shadowOf(desk).getNextStartedActivity());
        desk.findViewById(R.id.idlayc).performClick();
        assertStarted(Frmreadme.class, 2, shadowOf(desk).getNextStartedActivity());
        for (int row : new int[] {R.id.idlay1, R.id.idlay2, R.id.idlay3, R.id.idlay4, R.id.idlay5}) {
            desk.findViewById(row).performClick();
            assertEquals(Frmleft.class.getName(), shadowOf(desk).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(desk.isFinishing());
        // idlayd logs out: the stored user is cleared and the desk finishes.
        desk.findViewById(R.id.idlayd).performClick();
        assertNull(xml().Getuser());
        assertTrue(desk.isFinishing());
    }

    /** Posts a message (504) into consultation idfather; pisfaqi 1 is a lawyer's. */
    long message(long idfather, long iduser, int pisfaqi, String pdesc) throws Exception {
        // The JSON is built by hand: pdesc goes in unescaped, so it must hold no quote or
        // backslash, and idlawuser is 12 for pisfaqi 1, else 0. A question uses idfather 0, an
        // answer the question's id.
        String jdata = "{\"idfather\":" + idfather + ",\"iduser\":" + iduser + ",\"pisfaqi\":" + pisfaqi
                + ",\"idlawuser\":" + (pisfaqi == 1 ? 12 : 0) + ",\"pdesc\":\"" + pdesc + "\"}";
        String answer = post("cmd", "504", "jdata", jdata);
        // The id is the digits after the last "data": in the answer, so {"code":0,"data":57} gives
        // 57; an answer without such digits is left whole by replaceAll, and parseLong then
        // throws.
        return Long.parseLong(answer.replaceAll(".*\"data\":(\\d+).*", "$1"));
    }

    ServiceController<msgService> startService(long uid) {
        Intent iv = new Intent(RuntimeEnvironment.getApplication(), msgService.class).putExtra("uid", uid);
        // create() then startCommand(0, 1): no flags and start id 1, as for a first start with
        // this intent.
        return Robolectric.buildService(msgService.class, iv).create().startCommand(0, 1);
    }

    /** The service's polling threads, not those already running (another test's may still sleep). */
    static List<Thread> pollingThreads(Set<Thread> before) {
        // A thread not in the snapshot counts if any frame on its stack is a run method of a class
        // nested in msgService (class name with $).
        List<Thread> found = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (before.contains(t)) continue;
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(msgService.class.getName() + "$") && e.getMethodName().equals("run")) found.add(t);
            }
        }
        return found;
    }

    @Test
    public void serviceBroadcastsNewLawyerMessagesToTheDeskAndStops() throws Exception {
        long uid = login(TEL).getId();
        // A user's question opens consultation ask (idfather 0), and a lawyer answers inside it.
        long ask = message(0, uid, 0, "工资被拖欠怎么办");
        long answer = message(ask, 0, 1, "请先申请劳动仲裁");
        Context app = RuntimeEnvironment.getApplication();
        // Makes the app look to be in front: the one running task has Frmmaindesk as its base
        // activity, and one running service carries the app's uid. The notification test sets
        // neither.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, Frmmaindesk.class);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.uid = app.getApplicationInfo().uid;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(am).setServices(Collections.singletonList(running));

        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ServiceController<msgService> s = startService(uid);
        Thread[] t = new Thread[1];
        try {
            // The service runs one polling thread, kept here for the join after destroy.
            waitUntil(() -> pollingThreads(before).size() == 1);
            t[0] = pollingThreads(before).get(0);
            // The desk learns of the lawyer's answer by opening Frmaskeach on consultation ask,
            // and the stored max id moves to that answer.
            Intent chat = nextStarted(desk);
            assertEquals(Frmaskeach.class.getName(), chat.getComponent().getClassName());
            assertEquals(ask, chat.getLongExtra("idfather", 0));
            assertEquals(answer, xml().GetMaxid());

            // With the chat open, its list shows the two messages; a third posted now appears
            // once, as item 2, and no second chat is started on the desk.
            Frmaskeach open = Robolectric.buildActivity(Frmaskeach.class, chat).setup().get();
            ListView lv = open.findViewById(R.id.lv);
            waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
            long next = message(ask, 0, 1, "仲裁需要劳动合同");
            waitUntil(() -> lv.getAdapter().getCount() == 3);
            assertEquals("each message once", next, ((entzixun) lv.getAdapter().getItem(2)).getId());
            assertEquals(next, xml().GetMaxid());
            assertNull(shadowOf(desk).getNextStartedActivity());

            // A second start command (id 2) must not add a thread; 200 ms of real time gives one
            // the chance to appear.
            s.startCommand(0, 2);
            Thread.sleep(200);
            assertEquals("one polling thread", 1, pollingThreads(before).size());
        } finally {
            // The service is destroyed even when an assertion above fails.
            s.destroy();
        }
        // Destroying the service ends its thread within a second.
        t[0].join(1000);
        assertFalse(t[0].isAlive());
    }

    @Test
    public void serviceNotifiesWhenTheAppIsNotInFront() throws Exception {
        long uid = login(TEL).getId();
        long ask = message(0, uid, 0, "交通事故赔偿");
        long answer = message(ask, 0, 1, "先报警并保留证据");
        long answer2 = message(ask, 0, 1, "再去医院验伤");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Started again by the system after the process died: no intent, the stored user's messages.
        ServiceController<msgService> s = Robolectric.buildService(msgService.class).create();
        s.get().onStartCommand(null, 0, 1);
        try {
            // Two new answers give a single notification.
            waitUntil(() -> shadowOf(nm).size() == 1);
            // It is filed under the first answer's id and opens the desk with both messages in its
            // notice extra; the service's maxid field has moved to the second answer.
            Notification n = shadowOf(nm).getNotification((int) answer);
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(Frmmaindesk.class.getName(), opens.getComponent().getClassName());
            assertEquals(2, ((List<?>) opens.getSerializableExtra("notice")).size());
            assertEquals(answer2, (long) ReflectionHelpers.getField(s.get(), "maxid"));

            // A third answer adds a second notification under its own id, whose notice list starts
            // with that message.
            long answer3 = message(ask, 0, 1, "保留好医疗票据");
            waitUntil(() -> shadowOf(nm).size() == 2);
            opens = shadowOf(shadowOf(nm).getNotification((int) answer3).contentIntent).getSavedIntent();
            entzixun shown = (entzixun) ((List<?>) opens.getSerializableExtra("notice")).get(0);
            assertEquals(answer3, shown.getId());
        } finally {
            s.destroy();
        }
    }
}
