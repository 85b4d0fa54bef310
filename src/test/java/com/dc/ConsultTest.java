/*
 * Drives the consultation screens end to end against the backend: the ask menu, option rows filled
 * through Frmxuannianc, free and paid questions, asking one lawyer directly, the chat screen
 * Frmaskeach and the list of one's consultations on the third main tab. Each test logs in and
 * loads law types, then works on real activities through Robolectric. It checks both what the
 * screen shows and what the backend stored, which it reads back with 230 by user and with 207 by
 * thread. PayService.answerPaid decides whether payment succeeds and is reset after every test.
 */
package com.dc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dc.acitity.Frmaskeach;
import com.dc.acitity.Frmaskmain;
import com.dc.acitity.Frmaskpt;
import com.dc.acitity.Frmaskptpuls;
import com.dc.acitity.Frmmaindesk;
import com.dc.acitity.Frmxuannianc;
import com.dc.acitity.Frmzjworkg;
import com.dc.ent.entlaytype;
import com.dc.ent.entzixun;
import com.dc.ent.lawuser;
import com.dc.frame.frame_3;
import com.dc.ltbqt.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.pay.PayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsultTest extends AppTestBase {

    @After
    public void unpaid() {
        // answerPaid is static, so a test that left it true would let later paid questions
        // succeed; resetting it after each test restores the failing default.
        PayService.answerPaid = false;
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // Fails at once when the intent targets a screen other than the one the test expects.
        assertEquals(c.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Drains the main looper once so that the callbacks posted while the screen started have
        // run.
        waitUntil(() -> true);
        return a;
    }

    /** Clicks an option row, taps item pos of the Frmxuannianc it opens (back when pos < 0), hands the result back. */
    static Frmxuannianc pick(Activity owner, int row, int pos) {
        owner.findViewById(row).performClick();
        Intent req = nextStarted(owner);
        Frmxuannianc x = open(Frmxuannianc.class, req);
        // A negative pos taps back, which finishes the picker without a chosen item, and the owner
        // then gets RESULT_CANCELED.
        if (pos < 0) {
            x.findViewById(R.id.uiimgback).performClick();
        } else {
            GridView gv = x.findViewById(R.id.uigv);
            // Passing the child view, the position and the id imitates a user tapping that grid
            // cell.
            gv.performItemClick(gv.getChildAt(pos), pos, gv.getItemIdAtPosition(pos));
        }
        // Both branches have to finish the picker, or there would be no result to hand back.
        assertTrue(x.isFinishing());
        // Robolectric does not carry results between activities by itself, so the picker's code
        // and intent are delivered to owner by hand, matched to the original request.
        shadowOf(owner).receiveResult(req, shadowOf(x).getResultCode(), shadowOf(x).getResultIntent());
        waitUntil(() -> true);
        return x;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void submit(Activity a, String question) {
        // Two seconds of looper time pass first, so this tap is not taken as a repeat of the
        // previous one and two submits in a row both act.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) a.findViewById(R.id.uiedit1)).setText(question);
        a.findViewById(R.id.uibtok).performClick();
    }

    static JsonArray data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("data");
    }

    JsonArray thread(long id) throws Exception {
        return data(post("cmd", "207", "idfther", "" + id));
    }

    /** Stores a message through 504 as the apps send it; returns the new id. */
    long store(long idfather, long iduser, long idlawuser, int pisfaqi, String pdesc, long pltime) throws Exception {
        // Builds the same entzixun object the apps send and posts it as JSON under jdata. With
        // idfather 0 it is a new question, otherwise a message in that thread; pisfaqi 1 puts it
        // on the lawyer side, as the chat test shows.
        entzixun z = new entzixun();
        z.setIdfather(idfather);
        z.setIduser(iduser);
        z.setIdlawuser(idlawuser);
        z.setPisfaqi(pisfaqi);
        z.setPdesc(pdesc);
        z.setPaddress("浙江-杭州");
        z.setIdlaytype(2);
        z.setPltime(pltime);
        JsonObject js = new JsonParser().parse(post("cmd", "504", "jdata", new Gson().toJson(z))).getAsJsonObject();
        // A count of 1 means one row was written, and the new row's id comes back in data.
        assertEquals(1, js.get("count").getAsInt());
        return js.get("data").getAsLong();
    }

    @Test
    public void menuOpensOrdinaryConsultationAndCloses() throws Exception {
        login("13800000001");
        storeLawTypes();
        Frmaskmain menu = Robolectric.buildActivity(Frmaskmain.class).setup().get();
        menu.findViewById(R.id.uixt2).performClick();
        assertEquals(Frmaskpt.class.getName(), nextStarted(menu).getComponent().getClassName());
        // The menu closes itself after it starts Frmaskpt.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void optionRowsPickThroughFrmxuanniancAndBackPicksNothing() throws Exception {
        login("13800000001");
        storeLawTypes();
        Frmaskpt ask = Robolectric.buildActivity(Frmaskpt.class).setup().get();
        ask.findViewById(R.id.uitxtr2).performClick();
        Intent req = nextStarted(ask);
        // The picker receives the law types that storeLawTypes saved, as a serializable list under
        // mydata.
        List<entlaytype> types = (List<entlaytype>) req.getSerializableExtra("mydata");
        assertEquals(6, types.size());
        assertEquals("婚姻家庭", types.get(0).pname);
        // Rows are paired by index with the label that item 1 carries in each row's picker, which
        // the row then shows.
        int[] rows = {R.id.uitxtr2, R.id.uitxtr3, R.id.uitxtr4, R.id.uitxtr6, R.id.uitxtr7};
        String[] picked = {"劳动纠纷", "8元", "3~5年", "好评60~70", "积分500～1000"};
        for (int i = 0; i < rows.length; i++) {
            Frmxuannianc x = pick(ask, rows[i], 1);
            assertEquals(Activity.RESULT_OK, shadowOf(x).getResultCode());
            assertEquals(picked[i], shadowOf(x).getResultIntent().getStringExtra("name"));
            assertEquals(picked[i], text(ask, rows[i]));
        }
        // Item 1 of the law type grid returns id 2, so the grid position and the type id differ by
        // one.
        assertEquals(2, shadowOf(pick(ask, R.id.uitxtr2, 1)).getResultIntent().getIntExtra("id", 0));
        Frmxuannianc back = pick(ask, R.id.uitxtr3, -1);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        // Backing out leaves the row showing its earlier pick.
        assertEquals("8元", text(ask, R.id.uitxtr3));
    }

    @Test
    public void freeQuestionIsStoredWithTypeAndCityAndOpensItsChat() throws Exception {
        lawuser me = login("13800000001");
        storeLawTypes();
        Frmaskpt ask = Robolectric.buildActivity(Frmaskpt.class).setup().get();
        // Item 2 of the type grid; by the same offset of one, the stored question later carries
        // idlaytype 3.
        pick(ask, R.id.uitxtr2, 2);
        ask.findViewById(R.id.uitxtr1).performClick();
        AlertDialog city = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button takes the city the dialog shows, and the row then reads it as
        // province and city joined by a dash.
        city.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("浙江省-杭州市", text(ask, R.id.uitxtr1));

        submit(ask, "拖欠工资");
        // A question shorter than five characters is refused with a toast before any request is
        // sent: no screen starts and the backend holds no question for this user.
        assertEquals("内容必须5个字上", ShadowToast.getTextOfLatestToast());
        // Extra idle time makes sure no delayed start is pending before the test asserts that none
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(ask).getNextStartedActivity());
        assertEquals(0, data(post("cmd", "230", "iduser", "" + me.getId())).size());

        submit(ask, "公司拖欠三个月工资怎么办");
        Intent chat = nextStarted(ask);
        assertEquals(Frmaskeach.class.getName(), chat.getComponent().getClassName());
        JsonObject c = data(post("cmd", "230", "iduser", "" + me.getId())).get(0).getAsJsonObject();
        // The chat opens with the new question's id as idfather, which ties the screen to the
        // stored row.
        assertEquals(c.get("id").getAsLong(), chat.getLongExtra("idfather", 0));
        assertEquals("公司拖欠三个月工资怎么办", c.get("pdesc").getAsString());
        assertEquals(3, c.get("idlaytype").getAsInt());
        assertEquals("浙江省-杭州市", c.get("paddress").getAsString());
        // A free question is stored with payok 1 at once.
        assertEquals(1, c.get("payok").getAsInt());
        assertEquals(0, c.get("idfather").getAsLong());
    }

    @Test
    public void paidQuestionFailsUnpaidThenPaysAndOpensItsChat() throws Exception {
        lawuser me = login("13800000001");
        storeLawTypes();
        Frmaskpt ask = Robolectric.buildActivity(Frmaskpt.class).setup().get();
        pick(ask, R.id.uitxtr3, 2);
        // Row 3, item 2 picks a paid price; the stored row shows price 18.
        submit(ask, "合同违约怎么起诉");
        // With answerPaid false the payment fails, but the question has already been stored, with
        // payok 0.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(ask).getNextStartedActivity());
        JsonObject unpaid = data(post("cmd", "230", "iduser", "" + me.getId())).get(0).getAsJsonObject();
        assertEquals(18, unpaid.get("price").getAsInt());
        assertEquals(0, unpaid.get("payok").getAsInt());

        PayService.answerPaid = true;
        // Submitting again stores a second question instead of reusing the unpaid one, as the
        // different ids show.
        submit(ask, "合同违约怎么起诉");
        Intent chat = nextStarted(ask);
        assertEquals(Frmaskeach.class.getName(), chat.getComponent().getClassName());
        long id = chat.getLongExtra("idfather", 0);
        assertTrue(id != unpaid.get("id").getAsLong());
        // payok is set after the chat has opened, so the test polls the thread through 207 until
        // it turns positive.
        waitUntil(() -> {
            try {
                return thread(id).get(0).getAsJsonObject().get("payok").getAsInt() > 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Paying for the new question must leave the earlier unpaid one at payok 0.
        assertEquals(0, thread(unpaid.get("id").getAsLong()).get(0).getAsJsonObject().get("payok").getAsInt());
    }

    @Test
    public void askOneLawyerCarriesTheLawyerSoItsChatSendsAtOnce() throws Exception {
        login("13800000001");
        storeLawTypes();
        // Reads lawyer 12 through 243 and hands it to Frmzjworkg as vobj, the same extra the
        // lawyer list passes.
        lawuser wang = new Gson().fromJson(data(post("cmd", "243", "id", "12")).get(0), lawuser.class);
        Frmzjworkg page = open(Frmzjworkg.class, new Intent().setClassName("com.dc.ltbqt", Frmzjworkg.class.getName()).putExtra("vobj", wang));
        page.findViewById(R.id.uisel1).performClick();
        Frmaskptpuls ask = open(Frmaskptpuls.class, nextStarted(page));
        submit(ask, "想请王律师看看这份合同");
        Frmaskeach chat = open(Frmaskeach.class, nextStarted(ask));
        long id = chat.getIntent().getLongExtra("idfather", 0);
        // A question asked from a lawyer's page is stored with that lawyer already set, which is
        // why the chat can send at once instead of waiting for a lawyer.
        assertEquals(12, thread(id).get(0).getAsJsonObject().get("idlawuser").getAsLong());

        ListView lv = chat.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter() != null);
        ((EditText) chat.findViewById(R.id.uiedit)).setText("合同在附件里");
        chat.findViewById(R.id.uibt).performClick();
        // The sent message is appended once the backend answers, which makes two rows.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        JsonObject sent = thread(id).get(1).getAsJsonObject();
        assertEquals("合同在附件里", sent.get("pdesc").getAsString());
        // The reply takes over the thread's lawyer.
        assertEquals(12, sent.get("idlawuser").getAsLong());
    }

    static View row(ListView lv, int i) {
        // Builds a new row view from the adapter, independent of what the ListView has laid out.
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void chatShowsTheThreadWithLawyerMessagesOnTheLawyerSideAndSends() throws Exception {
        lawuser me = login("13800000001");
        storeLawTypes();
        // Stores this user's question and then a reply from lawyer 11 in its thread.
        long id = store(0, me.getId(), 0, 0, "邻居噪音扰民", 0);
        store(id, me.getId(), 11, 1, "可以先报警处理", 0);
        Frmaskeach chat = open(Frmaskeach.class, new Intent().setClassName("com.dc.ltbqt", Frmaskeach.class.getName()).putExtra("idfather", id));
        ListView lv = chat.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        View mine = row(lv, 0), lawyer = row(lv, 1);
        // Own messages use tv2 and hide tv1; lawyer messages do the reverse, and tv1name shows the
        // name of lawyer 11.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv2).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv1).getVisibility());
        assertEquals("邻居噪音扰民", ((TextView) mine.findViewById(R.id.tv2)).getText().toString());
        assertEquals(View.VISIBLE, lawyer.findViewById(R.id.tv1).getVisibility());
        assertEquals(View.GONE, lawyer.findViewById(R.id.tv2).getVisibility());
        assertEquals("可以先报警处理", ((TextView) lawyer.findViewById(R.id.tv1)).getText().toString());
        assertEquals("陈明", ((TextView) lawyer.findViewById(R.id.tv1name)).getText().toString());

        ((EditText) chat.findViewById(R.id.uiedit)).setText("报警了没用");
        chat.findViewById(R.id.uibt).performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 3);
        assertEquals("报警了没用", ((entzixun) lv.getAdapter().getItem(2)).getPdesc());
        JsonArray t = thread(id);
        assertEquals(3, t.size());
        // The adapter's item id is the stored message's backend id, so the local row matches the
        // stored one.
        assertEquals(t.get(2).getAsJsonObject().get("id").getAsLong(), lv.getAdapter().getItemId(2));
        // Messages sent from this screen are stored with pisfaqi 0, the user side.
        assertEquals(0, t.get(2).getAsJsonObject().get("pisfaqi").getAsInt());
    }

    @Test
    public void chatWaitsForALawyerAndAddsHandedInMessagesOnce() throws Exception {
        lawuser me = login("13800000001");
        storeLawTypes();
        long id = store(0, me.getId(), 0, 0, "房东不退押金", 0);
        Frmaskeach chat = open(Frmaskeach.class, new Intent().setClassName("com.dc.ltbqt", Frmaskeach.class.getName()).putExtra("idfather", id));
        ListView lv = chat.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter() != null);
        ((EditText) chat.findViewById(R.id.uiedit)).setText("有人吗");
        chat.findViewById(R.id.uibt).performClick();
        // With no lawyer on the thread, the send is refused with a toast and nothing is stored, so
        // the thread still holds only the question.
        assertEquals("等待律师接单，稍等", ShadowToast.getTextOfLatestToast());
        assertEquals(1, thread(id).size());

        store(id, me.getId(), 13, 1, "请提供租房合同", 0);
        List<entzixun> pushed = new ArrayList<>();
        // Here 208 answers with one message, the lawyer reply just stored, which the test then
        // hands to the open chat the way incoming messages arrive.
        for (Object o : data(post("cmd", "208", "idmax", "0", "uid", "" + me.getId()))) {
            pushed.add(new Gson().fromJson(o.toString(), entzixun.class));
        }
        assertEquals(1, pushed.size());
        Frmaskeach.sFrmaskeach.addmsg(pushed);
        // Handing the same list in twice adds it only once, so the count stays at two.
        Frmaskeach.sFrmaskeach.addmsg(pushed);
        assertEquals(2, lv.getAdapter().getCount());

        ((EditText) chat.findViewById(R.id.uiedit)).setText("合同在这里");
        chat.findViewById(R.id.uibt).performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 3);
        // Once the lawyer's message has arrived, sending works, and the reply carries lawyer 13
        // taken from that message.
        assertEquals(13, thread(id).get(2).getAsJsonObject().get("idlawuser").getAsLong());

        // A chat whose history came back empty shows the handed-in messages and can answer them.
        Frmaskeach none = open(Frmaskeach.class, new Intent().setClassName("com.dc.ltbqt", Frmaskeach.class.getName()).putExtra("idfather", 999L));
        // The screen logs each answer under the tag outtt, prefixed with its command; a 207 answer
        // with count 0 shows that the empty history has been handled.
        waitUntil(() -> ShadowLog.getLogsForTag("outtt").stream().anyMatch(l -> l.msg.startsWith("207{\"count\":0")));
        // The handed-in messages appear even though the history was empty.
        none.addmsg(pushed);
        ListView lvnone = none.findViewById(R.id.lv);
        assertEquals(1, lvnone.getAdapter().getCount());
        ((EditText) none.findViewById(R.id.uiedit)).setText("在吗");
        none.findViewById(R.id.uibt).performClick();
        // The send from this chat still reaches the backend, which answers 504 with count 0 for
        // thread 999.
        waitUntil(() -> ShadowLog.getLogsForTag("outtt").stream().anyMatch(l -> l.msg.startsWith("504{\"count\":0")));
    }

    @Test
    public void frame3ListsMyConsultationsNewestFirstAndOpensTheChat() throws Exception {
        lawuser me = login("13800000001");
        storeLawTypes();
        // A fixed base time; the newer question is stored one minute later, so the order of the
        // list is known.
        long t = 1700000000000L;
        long older = store(0, me.getId(), 0, 0, "离婚财产分割", t);
        store(older, me.getId(), 12, 1, "请说明财产情况", 0);
        long newer = store(0, me.getId(), 0, 0, "工伤赔偿标准", t + 60000);
        // Another user's question must not appear, which leaves two rows.
        store(0, me.getId() + 1, 0, 0, "别人的咨询", 0);
        Frmmaindesk desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        desk.findViewById(R.id.rabt3).performClick();
        waitUntil(() -> true);
        frame_3 f3 = null;
        // After tab 3 is clicked, frame_3 is found among the desk's fragments.
        for (Fragment f : desk.getSupportFragmentManager().getFragments()) {
            if (f instanceof frame_3) f3 = (frame_3) f;
        }
        ListView lv = f3.getView().findViewById(R.id.uilv);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // The list is newest first, so the later question is row 0.
        assertEquals(newer, lv.getAdapter().getItemId(0));
        View r = row(lv, 1);
        List<String> shown = new ArrayList<>();
        for (int tv : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            shown.add(((TextView) r.findViewById(tv)).getText().toString());
        }
        // Row 1 shows the name of type 2, the stored time in the same format, the address, and the
        // name of lawyer 12, the lawyer set on its reply.
        assertEquals(Arrays.asList("问题类型：劳动纠纷", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)),
                "发生地址：浙江-杭州", "律师姓名：王静"), shown);
        // Tapping the row opens the chat of that question.
        lv.performItemClick(r, 1, lv.getAdapter().getItemId(1));
        Intent chat = nextStarted(desk);
        assertEquals(Frmaskeach.class.getName(), chat.getComponent().getClassName());
        assertEquals(older, chat.getLongExtra("idfather", 0));
    }
}
