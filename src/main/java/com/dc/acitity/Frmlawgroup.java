/*
 * Shows a list of psuoinfo records fetched with web command 235 and opens Frmgroupinfo for the
 * tapped row. onCreate runs iniUI, changeUsize and bindEvent in that order. iniUI already sends
 * the request for city id "0". The reply comes back through mchange, which hands command 235 to
 * do235 to parse the JSON and fill the list adapter. Two radio buttons each open a drop-down sort
 * dialog that is built on first tap and reused after that.
 */
package com.dc.acitity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.Iface.Ibackint;
import com.dc.adapter.adlsgroup;
import com.dc.dlg.dlglawgroup1;
import com.dc.dlg.dlglawgroup2;
import com.dc.ent.psuoinfo;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Frmlawgroup extends Acitivitybase {
    ListView uilv;//数据显示控件
    adlsgroup madlsgroup;// 数据显示的adapter
    RelativeLayout uirlaytop;// 顶部布局


    TextView uiline3;
    TextView uiline1;
    TextView uititle;
    ImageView uiimgback;

    /**
     * The two buttons that open dlg1 and dlg2 through mclck.
     */
    RadioButton uisublay1, uisublay2;
    RadioGroup uigroup;
    /**
     * Both dialogs stay null until their button is first tapped, then the same instance is shown
     * again on later taps.
     */
    dlglawgroup1 dlg1;//排序对话框
    dlglawgroup2 dlg2;

    //点击事件
    View.OnClickListener mclck = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Screen position of uiline3 as x in ipt[0] and y in ipt[1]; only the y value is used,
            // to size the drop-downs.
            int ipt[] = new int[2];
            uiline3.getLocationOnScreen(ipt);
            if (uiimgback.equals(v)) {//返回事件
                finish();   //退出函数

            } else if (uisublay1.equals(v)) {
                if (dlg1 == null) {
                    dlg1 = new dlglawgroup1(Frmlawgroup.this, mCsizeChange, new mysortback(1));
                }
                dlg1.setFocusable(true);
                dlg1.setTouchable(true);
                dlg1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // The dialog fills the space from uiline3 down to m_height, e.g. m_height 1920
                // with uiline3 at y 400 gives a height of 1520.
                dlg1.setHeight(mCsizeChange.m_height - ipt[1]);
                dlg1.showAsDropDown(v);

            } else if (uisublay2.equals(v)) {
                if (dlg2 == null) {
                    dlg2 = new dlglawgroup2(Frmlawgroup.this, mCsizeChange, new mysortback(2));
                }
                dlg2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                dlg2.setHeight(mCsizeChange.m_height - ipt[1]);
                dlg2.showAsDropDown(v);
                dlg2.setFocusable(true);
                dlg2.setTouchable(true);
            }
        }
    };
    //选择某个条目时
    class mysortback implements Ibackint {
        /**
         * Which dialog created this callback: 1 for dlg1, 2 for dlg2.
         */
        int mitype;

        public mysortback(int itype) {
            mitype = itype;
        }


        @Override
        public void getint(int iback) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawgroup);
        // Views must be found first, because changeUsize and bindEvent read these fields and would
        // hit null otherwise.
        iniUI();

        changeUsize();

        bindEvent();
    }


    //初始化
    @Override
    public void iniUI() {
        uilv = (ListView) findViewById(R.id.uilv);

        uiline3 = (TextView) findViewById(R.id.uiline3);
        uiline1 = (TextView) findViewById(R.id.uiline1);


        uisublay1 = (RadioButton) findViewById(R.id.uisublay1);
        uisublay2 = (RadioButton) findViewById(R.id.uisublay2);

        uigroup = (RadioGroup) findViewById(R.id.uigroup);
        uititle = (TextView) findViewById(R.id.uititle);

        uiimgback = (ImageView) findViewById(R.id.uiimgback);

        uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);


        // Both buttons get the same right-side arrow, sized from mar.
        Drawright(mar, uisublay1);
        Drawright(mar, uisublay2);
        // The request is sent here, before bindEvent attaches listeners; the list gets an adapter
        // only when the reply arrives.
        getdatas("0");
    }

    @Override
    public void changeUsize() {

        mCsizeChange.ChangeW(uisublay1, 6.0f);
        mCsizeChange.ChangeW(uisublay2, 6.0f);
        mCsizeChange.ChangeH(uigroup, 4.0f);
        mCsizeChange.ChangeMargin(uisublay1, 10, 0, 6, 0);
        mCsizeChange.ChangeMargin(uisublay2, 10, 0, 0, 0);
        mCsizeChange.ChangeMargin(uiline1, 6, 2, 0, 2);
        mCsizeChange.ChangeTextsize(uigroup, CDefine.F3);

        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop, 4.0f);
        mCsizeChange.ChangeWH(uiimgback, 4.0f, 4.0f);
        uiimgback.setPadding(mar, mar, mar, mar);
    }


    void Drawright(int isize, RadioButton bt) {
        Drawable draw2 = getResources().getDrawable(R.drawable.exlv);// 设置左边或者其他的图片
        // The arrow is mar/2 + isize wide and isize high, e.g. mar 20 and isize 20 give 30 by 20.
        draw2.setBounds(0, 0, mar / 2 + isize, isize);// 设置边界
        bt.setCompoundDrawables(null, null, draw2, null);// 画在右边
    }

    // 设置事件处理
    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);
        uisublay1.setOnClickListener(mclck);
        uisublay2.setOnClickListener(mclck);

        uilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after do235 has set madlsgroup, so it is not null here; position
                // indexes the list handed to the adapter.
                psuoinfo objget = (psuoinfo) madlsgroup.getItem(position);

                Intent iv = new Intent(Frmlawgroup.this, Frmgroupinfo.class);
                // The receiving screen must read the record back under the same key "obj".
                iv.putExtra("obj", objget);
                startActivity(iv);
            }
        });
    }


    //获取数据
    void getdatas(String idcity) {
        // Two parameter names paired with the two values given after the callback: command "235"
        // and the city id.
        List<String> strparms = new ArrayList<>();
        strparms.add("cmd");
        strparms.add("idcity");
        Webapi.getInstance(strparms).doLinkWeb(mchange, "235", idcity);
    }


    //处理获取数据的返回函数
    IuiChange mchange = new IuiChange() {

        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", icmd + result.toString());
            // A command number below 1 is dropped without any message.
            if (icmd < 1) {
                return;
            }

            String strRet = result.toString();

            // A reply shorter than 3 characters, such as "{}", is reported to the user as a
            // network failure.
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmlawgroup.this, "网络失败");
                return;
            }
            // Only command 235 is handled; other command numbers fall through with no effect.
            if (235 == icmd) {
                do235(strRet);
            }

        }
    };

    void do235(String result) {
        JsonParser mjp = new JsonParser();
        JsonObject js = mjp.parse(result).getAsJsonObject();
        // The loop reads count entries from data, so count must not exceed the array length. A
        // count of 0 or less leaves the list as it was.
        int ilen = js.get("count").getAsInt();
        if (ilen > 0) {
            List<psuoinfo> mpsuoinfos = new ArrayList<>();
            JsonArray datajsons = js.getAsJsonArray("data");
            for (int i = 0; i < ilen; i++) {
                psuoinfo objmsg = new Gson().fromJson(datajsons.get(i),
                        psuoinfo.class);
                mpsuoinfos.add(objmsg);
            }

            // The first reply with rows creates the adapter; later replies pass the new rows to
            // reflushData on the same adapter.
            if (madlsgroup == null) {
                madlsgroup = new adlsgroup(this, mpsuoinfos, mCsizeChange);
                uilv.setAdapter(madlsgroup);
            } else {
                madlsgroup.reflushData(mpsuoinfos);
            }
        }
    }

}
