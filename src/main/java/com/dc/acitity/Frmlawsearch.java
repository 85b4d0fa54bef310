/*
 * Shows a list of lawuser records fetched with web command 234 and opens Frmzjworkg for the tapped
 * row. onCreate finds the views, sizes them and attaches listeners. iniUI sends the request, with
 * itype and ivalue both "1", before the listeners exist. mchange receives the reply and passes
 * command 234 to do234, which parses the JSON and attaches the adapter. Three of the four radio
 * buttons open their own drop-down dialog, each created on first tap and kept.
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
import com.dc.adapter.adzjia;
import com.dc.dlg.dlglawgroup1;
import com.dc.dlg.dlglawgroup2;
import com.dc.dlg.dlglawgroup3;
import com.dc.ent.lawuser;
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

public class Frmlawsearch extends Acitivitybase {
    ListView uilv;//数据显示控件
    adzjia madzjia;// 数据显示的adapter
    RelativeLayout uirlaytop;// 顶部布局


    TextView uiline3;
    TextView uiline1;

    TextView uititle;
    ImageView uiimgback;

    /**
     * All four buttons get an arrow in iniUI, but bindEvent attaches mclck only to the first
     * three.
     */
    RadioButton uisublay1, uisublay2, uisublay3, uisublay4;
    RadioGroup uigroup;
    TextView uiline2;

    /**
     * Each dialog is null until its button is first tapped; dlg1 to dlg3 match buttons 1 to 3.
     */
    dlglawgroup1 dlg1;//排序对话框

    dlglawgroup2 dlg2;
    dlglawgroup3 dlg3;

    //点击事件
    View.OnClickListener mclck = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (uiimgback.equals(v)) {//返回事件
                finish();   //退出函数

            } else if (uisublay1.equals(v)) {
                if (dlg1 == null) {
                    // The number passed to mysortback tells the callback which of the three
                    // dialogs it belongs to.
                    dlg1 = new dlglawgroup1(Frmlawsearch.this, mCsizeChange, new mysortback(1));
                }
                dlg1.setFocusable(true);
                dlg1.setTouchable(true);
                // Only the width is set here; the dialog's height is left as it is.
                dlg1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                dlg1.showAsDropDown(v);

            } else if (uisublay2.equals(v)) {
                if (dlg2 == null) {
                    dlg2 = new dlglawgroup2(Frmlawsearch.this, mCsizeChange, new mysortback(2));
                }
                dlg2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                dlg2.showAsDropDown(v);
                dlg2.setFocusable(true);
                dlg2.setTouchable(true);
            } else if (uisublay3.equals(v)) {
                if (dlg3 == null) {
                    dlg3 = new dlglawgroup3(Frmlawsearch.this, mCsizeChange, new mysortback(3));
                }
                dlg3.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                dlg3.showAsDropDown(v);
                dlg3.setFocusable(true);
                dlg3.setTouchable(true);
            }
        }
    };
    //选择某个条目时
    class mysortback implements Ibackint {
        /**
         * 1, 2 or 3, matching dlg1, dlg2 or dlg3.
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
        setContentView(R.layout.activity_lawsearch);
        // Must come first, because changeUsize and bindEvent dereference the fields it fills.
        iniUI();

        changeUsize();

        bindEvent();
    }


    //初始化
    @Override
    public void iniUI() {
        uilv = (ListView) findViewById(R.id.uilv);

        uiline3 = (TextView) findViewById(R.id.uiline3);
        uiline2 = (TextView) findViewById(R.id.uiline2);
        uiline1 = (TextView) findViewById(R.id.uiline1);


        uisublay1 = (RadioButton) findViewById(R.id.uisublay1);
        uisublay2 = (RadioButton) findViewById(R.id.uisublay2);
        uisublay3 = (RadioButton) findViewById(R.id.uisublay3);
        uisublay4 = (RadioButton) findViewById(R.id.uisublay4);
        uigroup = (RadioGroup) findViewById(R.id.uigroup);
        uititle = (TextView) findViewById(R.id.uititle);

        uiimgback = (ImageView) findViewById(R.id.uiimgback);

        uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);


        // Every button shows the same arrow drawable, sized from mar.
        Drawright(mar, uisublay1);
        Drawright(mar, uisublay2);
        Drawright(mar, uisublay3);
        Drawright(mar, uisublay4);
        // The request goes out before bindEvent runs; rows appear only when the reply arrives in
        // mchange.
        getdatas();
    }

    @Override
    public void changeUsize() {

        // Only the button group, the title, the top bar and the back image are scaled here; the
        // individual buttons keep their layout sizes.
        mCsizeChange.ChangeH(uigroup, 4.0f);

        mCsizeChange.ChangeTextsize(uigroup, CDefine.F3);

        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop, 4.0f);
        mCsizeChange.ChangeWH(uiimgback, 4.0f, 4.0f);
        uiimgback.setPadding(mar, mar, mar, mar);
    }


    void Drawright(int isize, RadioButton bt) {
        Drawable draw2 = getResources().getDrawable(R.drawable.exlv);// 设置左边或者其他的图片
        // Width mar/2 + isize and height isize, e.g. isize 20 with mar 20 gives 30 by 20.
        draw2.setBounds(0, 0, mar / 2 + isize, isize);// 设置边界
        bt.setCompoundDrawables(null, null, draw2, null);// 画在右边
    }

    // 设置事件处理
    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);
        uisublay1.setOnClickListener(mclck);
        uisublay2.setOnClickListener(mclck);
        uisublay3.setOnClickListener(mclck);

        uilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // madzjia exists once rows are shown, so the cast reads the lawuser at that list
                // position.
                lawuser objlaw = (lawuser) madzjia.getItem(position);

                Intent iv = new Intent(Frmlawsearch.this, Frmzjworkg.class);
                // The record travels under the key "vobj", which the receiving screen must use to
                // read it.
                iv.putExtra("vobj", objlaw);
                startActivity(iv);
            }
        });
    }


    //获取数据
    void getdatas() {


            // Three names paired with the three values after the callback: command "234", itype
            // "1" and ivalue "1".
            List<String> strparms = new ArrayList<>();
            strparms.add("cmd");
            strparms.add("itype");
            strparms.add("ivalue");
            Webapi.getInstance(strparms).doLinkWeb(mchange, "234", "1", "1");

    }


    //处理获取数据的返回函数
    IuiChange mchange = new IuiChange() {

        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", icmd + result.toString());
            // Command numbers below 1 end here with no message to the user.
            if (icmd < 1) {
                return;
            }

            String strRet = result.toString();

            // A reply of fewer than 3 characters, e.g. "{}", is shown as a network failure.
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmlawsearch.this, "网络失败");
                return;
            }
            // Only command 234 is parsed; other numbers are ignored.
            if (234 == icmd) {
                do234(strRet);
            }

        }
    };

    void do234(String result) {
        JsonParser mjp = new JsonParser();
        JsonObject js = mjp.parse(result).getAsJsonObject();
        // count sets how many entries are read from data, so it must not be larger than that
        // array. A count of 0 or less changes nothing.
        int ilen = js.get("count").getAsInt();
        if (ilen > 0) {
            List<lawuser> mlawusers = new ArrayList<>();
            JsonArray datajsons = js.getAsJsonArray("data");
            for (int i = 0; i < ilen; i++) {
                lawuser objmsg = new Gson().fromJson(datajsons.get(i),
                        lawuser.class);
                mlawusers.add(objmsg);
                // Each parsed id is written to standard output.
                System.out.println(objmsg.getId());
            }

            // The adapter is built and attached only while madzjia is still null.
            if (madzjia == null) {
                madzjia = new adzjia(this, mlawusers, mCsizeChange);
                uilv.setAdapter(madzjia);
            }
        }
    }

}
