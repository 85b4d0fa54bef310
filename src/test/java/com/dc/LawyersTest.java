/*
 * Tests the lawyer-finding screens reached from the home tab: the firm list and a firm's detail,
 * the lawyer search and a lawyer's page, and the find-lawyer tile. That tile first asks for a
 * request, community or institution, with a typed or located city, and afterwards opens a lawyer's
 * page. Each test opens the home tab through home, follows every screen start with open or
 * lawyerPageOpened, and reads the stored request back with 241 through request and stored. Failure
 * cases stop the backend, and the GPS case supplies a location and a geocoder answer to the
 * locating screen.
 */
package com.dc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps2d.MapView;
import com.dc.acitity.Frmaskptpuls;
import com.dc.acitity.Frmchoose;
import com.dc.acitity.Frmgroupinfo;
import com.dc.acitity.Frminstitution;
import com.dc.acitity.Frmlawcommunity;
import com.dc.acitity.Frmlawgroup;
import com.dc.acitity.Frmlawsearch;
import com.dc.acitity.Frmmaindesk;
import com.dc.acitity.Frmzjworkg;
import com.dc.dlg.dlglawgroup1;
import com.dc.dlg.dlglawgroup2;
import com.dc.dlg.dlglawgroup3;
import com.dc.ent.entuserlog;
import com.dc.ent.lawuser;
import com.dc.frame.frame_1;
import com.dc.ltbqt.GPSActivity;
import com.dc.ltbqt.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-18 and the "找律师" tile of job 7. */
public class LawyersTest extends AppTestBase {
    /**
     * Set by home so that later steps can wait on what the desk starts.
     */
    Frmmaindesk desk;

    /** The home tab of a freshly opened main desk. */
    View home() {
        desk = Robolectric.buildActivity(Frmmaindesk.class).setup().get();
        waitUntil(() -> true);
        for (Fragment f : desk.getSupportFragmentManager().getFragments()) {
            // The home tab is whichever fragment is a frame_1.
            if (f instanceof frame_1) return f.getView();
        }
        throw new AssertionError("no home tab");
    }

    /** Clicks v (a view shown by from) and runs the screen it starts, with the intent it started. */
    static <T extends Activity> T open(Activity from, View v, Class<T> cls) {
        v.performClick();
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built from the exact started intent, so its extras reach it.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** What 241 answers for the user now. */
    static String request(lawuser u) {
        try {
            return post("cmd", "241", "iduser", "" + u.getId());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static entuserlog stored(lawuser u) {
        // Polls until the 241 answer's length differs from 29, the length the GPS test sees before
        // anything is stored, then parses the first data entry.
        waitUntil(() -> request(u).length() != 29);
        return new Gson().fromJson(new JsonParser().parse(request(u)).getAsJsonObject()
                .getAsJsonArray("data").get(0), entuserlog.class);
    }

    static void pickCity(Activity a, String province, String city, String district) {
        a.findViewById(R.id.uitxtr1).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds three EditTexts, province, city and district, which are filled
        // by index.
        ViewGroup box = (ViewGroup) shadowOf(dlg).getView();
        String[] values = {province, city, district};
        for (int i = 0; i < 3; i++) ((EditText) box.getChildAt(i)).setText(values[i]);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click callback so that the row shows the joined city before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text and taps submit (a second tap comes after the double-tap guard). */
    static void submit(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) a.findViewById(R.id.uiedit1)).setText(text);
        a.findViewById(R.id.uibtok).performClick();
    }

    static void assertRefused(Activity a) {
        // A one-character text is below the minimum the screen enforces, so the screen must not
        // finish.
        submit(a, "x");
        assertEquals("内容必须两个字以上", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    static PopupWindow popupOf(Activity a, int tab) {
        a.findViewById(tab).performClick();
        // The application shadow records the latest popup shown, which is how the tab's popup is
        // found.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    static Intent lawyerPageOpened(Activity from) {
        Intent next = nextStarted(from);
        assertEquals(Frmzjworkg.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firmsListTabsOpenPopupsAndRowOpensDetail() throws Exception {
        login("13800000061");
        View home = home();
        Frmlawgroup g = open(desk, home.findViewById(R.id.uixt1), Frmlawgroup.class);
        ListView lv = g.findViewById(R.id.uilv);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(5, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("钱塘公正律师事务所", text(row, R.id.tv1));
        assertEquals("特色服务：劳动争议、工伤赔偿", text(row, R.id.tv3));
        assertEquals("所在区域：浙江省杭州市", text(row, R.id.tv44));
        assertTrue(popupOf(g, R.id.uisublay1) instanceof dlglawgroup1);
        assertTrue(popupOf(g, R.id.uisublay2) instanceof dlglawgroup2);

        // Row 1 is the firm whose detail the asserts below read.
        shadowOf(lv).performItemClick(1);
        Intent next = nextStarted(g);
        assertEquals(Frmgroupinfo.class.getName(), next.getComponent().getClassName());
        Frmgroupinfo info = Robolectric.buildActivity(Frmgroupinfo.class, next).setup().get();
        View v = info.getWindow().getDecorView();
        assertEquals("钱塘公正律师事务所", text(v, R.id.uititle));
        assertEquals("专业处理劳动关系与社会保险相关争议。", text(v, R.id.uitxt2));
        assertEquals("王静", text(v, R.id.uiright1));
        assertEquals("劳动争议、工伤赔偿", text(v, R.id.uiright2));
        assertEquals("浙江省杭州市上城区解放路200号", text(v, R.id.uiright3));
        assertEquals("0571-88000002", text(v, R.id.uiright4));
    }

    @Test
    public void lawyerSearchListsLawyersAndThePageAsksTheLawyer() throws Exception {
        storeLawTypes();
        login("13800000062");
        View home = home();
        Frmlawsearch s = open(desk, home.findViewById(R.id.uixt2), Frmlawsearch.class);
        ListView lv = s.findViewById(R.id.uilv);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(5, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("王静", text(row, R.id.tv1));
        assertEquals("劳动纠纷 合同纠纷 交通事故",
                text(row, R.id.tv3) + " " + text(row, R.id.tv4) + " " + text(row, R.id.tv5));
        assertTrue(popupOf(s, R.id.uisublay1) instanceof dlglawgroup1);
        assertTrue(popupOf(s, R.id.uisublay2) instanceof dlglawgroup2);
        assertTrue(popupOf(s, R.id.uisublay3) instanceof dlglawgroup3);

        shadowOf(lv).performItemClick(1);
        Frmzjworkg page = Robolectric.buildActivity(Frmzjworkg.class, lawyerPageOpened(s)).setup().get();
        View v = page.getWindow().getDecorView();
        assertEquals("王静", text(v, R.id.uitxt1));
        assertEquals("执政编号：13301201210002", text(v, R.id.uitxt2));
        assertEquals("512人", text(v, R.id.uinum1));
        assertEquals("63人", text(v, R.id.uinum2));
        assertEquals("¥20/人 ¥400/人 ¥150/人",
                text(v, R.id.uiselp2) + " " + text(v, R.id.uiselp3) + " " + text(v, R.id.uiselp4));
        assertEquals("专注劳动争议与工伤赔偿，代理过数百起劳动仲裁案件。", text(v, R.id.uijj2));
        assertEquals("劳动纠纷,合同纠纷,交通事故", text(v, R.id.uijj4));

        page.findViewById(R.id.uisel1).performClick();
        Intent ask = nextStarted(page);
        assertEquals(Frmaskptpuls.class.getName(), ask.getComponent().getClassName());
        // The ask screen learns which lawyer it is for from idlaw, 12 for this row.
        assertEquals(12L, ask.getLongExtra("idlaw", 0));
    }

    /** No saved request: Frmchoose, the community request with a picked city, then the lawyer there. */
    @Test
    public void findLawyerAsksFirstThenOpensTheLawyerOfTheCity() throws Exception {
        lawuser u = login("13800000063");
        View home = home();
        // With no saved request, the tile opens Frmchoose rather than a lawyer's page.
        Frmchoose choose = open(desk, home.findViewById(R.id.uixt5), Frmchoose.class);
        Frmlawcommunity c = open(choose, choose.findViewById(R.id.uibtok), Frmlawcommunity.class);
        // Checks the minimum-length refusal before the valid submit.
        assertRefused(c);
        pickCity(c, "浙江省", "宁波市", "鄞州区");
        assertEquals("浙江省-宁波市-鄞州区", text(c.getWindow().getDecorView(), R.id.uitxtr1));
        submit(c, "交通事故赔偿");
        waitUntil(c::isFinishing);
        assertEquals("提交成功！请再次点击社区律师进入律师界面", ShadowToast.getTextOfLatestToast());
        // The stored request carries the picked city, the text, and the user's name as nickname.
        entuserlog r = stored(u);
        assertEquals("浙江省-宁波市-鄞州区", r.getPaddress());
        assertEquals("交通事故赔偿", r.getPdesc());
        assertEquals(u.getPname(), r.getPnickname());

        // Now that a request exists, the same tile goes straight to a lawyer's page, which is
        // lawyer 13 for this city.
        home.findViewById(R.id.uixt5).performClick();
        assertEquals(13L, ((lawuser) lawyerPageOpened(desk).getSerializableExtra("vobj")).getId());
    }

    /** 242 finds no lawyer in the request's city: lawyer 12's page opens. */
    @Test
    public void institutionRequestWithNoLawyerNearOpensLawyer12() throws Exception {
        lawuser u = login("13800000064");
        View home = home();
        Frmchoose choose = open(desk, home.findViewById(R.id.uixt5), Frmchoose.class);
        Frminstitution in = open(choose, choose.findViewById(R.id.uibtok2), Frminstitution.class);
        assertRefused(in);
        pickCity(in, "广东省", "广州市", "天河区");
        submit(in, "合同纠纷");
        waitUntil(in::isFinishing);
        assertEquals("广东省-广州市-天河区", stored(u).getPaddress());

        home.findViewById(R.id.uixt5).performClick();
        assertEquals(12L, ((lawuser) lawyerPageOpened(desk).getSerializableExtra("vobj")).getId());
    }

    /** The backend can't be reached: both request screens say so and stay open with the text. */
    @Test
    public void requestsThatFailKeepTheirScreenOpen() throws Exception {
        login("13800000066");
        Activity[] screens = {Robolectric.buildActivity(Frmlawcommunity.class).setup().get(),
                Robolectric.buildActivity(Frminstitution.class).setup().get()};
        // The screens are built before the stop, so they are open while their submit requests
        // fail.
        backend.stop();
        for (Activity a : screens) {
            // The reset makes the wait below see only this screen's toast.
            ShadowToast.reset();
            submit(a, "劳动仲裁");
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // The typed text stays in the field for another try.
            assertEquals("劳动仲裁", ((EditText) a.findViewById(R.id.uiedit1)).getText().toString());
        }
    }

    @Test
    public void gpsSendsThePhonesAddressOnceItIsLocated() throws Exception {
        lawuser u = login("13800000065");
        Frmlawcommunity c = Robolectric.buildActivity(Frmlawcommunity.class).setup().get();
        // Tapping the map on the community screen closes that screen and opens GPSActivity.
        GPSActivity gps = open(c, c.findViewById(R.id.map_view), GPSActivity.class);
        assertTrue(c.isFinishing());
        assertNotNull(((MapView) gps.findViewById(R.id.map_view)).getMap());

        // No last known position: an error, nothing sent, the screen stays.
        waitUntil(() -> !ShadowLog.getLogsForTag("AmapError").isEmpty());
        assertFalse(gps.isFinishing());
        // 29 characters is the 241 answer before anything is stored, so nothing was sent.
        assertEquals(29, request(u).length());

        // The screen needs both a GPS fix set as the last known position and a geocoder answer for
        // it before it can finish.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("浙江省");
        a.setLocality("杭州市");
        a.setSubLocality("上城区");
        a.setThoroughfare("解放路");
        // The geocoder held by the location client is reached by reflection, so its shadow can
        // return the prepared address.
        ShadowGeocoder geo = Shadow.extract(ReflectionHelpers.getField(gps.mLocationClient, "geocoder"));
        geo.setFromLocation(Collections.singletonList(a));
        // restart asks for the location again now that a fix exists.
        gps.restart();
        waitUntil(gps::isFinishing);
        assertEquals("已完成自动定位！当前地址为浙江省-杭州市-上城区-解放路", ShadowToast.getTextOfLatestToast());
        entuserlog r = stored(u);
        // The first three address parts make up paddress, and the street goes into pdesc.
        assertEquals("浙江省-杭州市-上城区", r.getPaddress());
        assertEquals("解放路", r.getPdesc());
    }
}
