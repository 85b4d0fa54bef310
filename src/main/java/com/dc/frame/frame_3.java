/*
 * Shows a list fetched from the web service for the logged-in user, requested when the view is
 * created and again whenever the fragment is shown after being hidden. getzixun reads the stored
 * user and sends command 230 through Webapi, or opens the login screen when no user is stored. The
 * reply arrives in mchange.lateUiChange, which drops failed or short results and passes command
 * 230 replies to do230. do230 parses the JSON into entzixun objects and hands them to the adzixun
 * adapter on uilv. Four radio buttons decide what a list tap does; only with the first checked
 * does a tap open Frmaskeach.
 */
package com.dc.frame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dc.acitity.Frmaskeach;
import com.dc.acitity.Frmlogin;
import com.dc.adapter.adzixun;
import com.dc.ent.entzixun;
import com.dc.globle.Sharexml;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class frame_3 extends framebase {
    View m_root;
    TextView uiline1, uiline2, uiline3;
    RadioButton uisublay1, uisublay2, uisublay3, uisublay4;
    ListView uilv;
    RadioGroup uigroup;
    TextView uititle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        m_root = inflater.inflate(com.dc.ltbqt.R.layout.frame3, container, false);
        iniUI();
        changeUsize();
        bindEvent();
        getzixun();
        return m_root;
    }

    /**
     * Refetches each time the fragment becomes visible again, so the list reflects the latest
     * server reply.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getzixun();
        }
    }

    @Override
    void iniUI() {

        uilv = m_root.findViewById(com.dc.ltbqt.R.id.uilv);
        uiline3 = m_root.findViewById(com.dc.ltbqt.R.id.uiline3);
        uiline2 = m_root.findViewById(com.dc.ltbqt.R.id.uiline2);
        uiline1 = m_root.findViewById(com.dc.ltbqt.R.id.uiline1);
        uisublay1 = m_root.findViewById(com.dc.ltbqt.R.id.uisublay1);
        uisublay2 = m_root.findViewById(com.dc.ltbqt.R.id.uisublay2);
        uisublay3 = m_root.findViewById(com.dc.ltbqt.R.id.uisublay3);
        uisublay4 = m_root.findViewById(com.dc.ltbqt.R.id.uisublay4);
        uigroup = m_root.findViewById(com.dc.ltbqt.R.id.uigroup);
        uititle = m_root.findViewById(com.dc.ltbqt.R.id.uititle);
        Drawright(mar, uisublay1);
        Drawright(mar, uisublay2);
        Drawright(mar, uisublay3);
        Drawright(mar, uisublay4);
    }

    /**
     * Draws exlv on the right of the button, mar/2 + isize wide and isize high; the extra width
     * always comes from mar, e.g. with isize = mar = 20 the drawable is 30 by 20.
     */
    void Drawright(int isize, RadioButton bt) {
        Drawable drawable4 = getResources().getDrawable(com.dc.ltbqt.R.drawable.exlv);
        drawable4.setBounds(0, 0, mar / 2 + isize, isize);
        bt.setCompoundDrawables(null, null, drawable4, null);
    }

    @Override
    void changeUsize() {
    }

    @Override
    void bindEvent() {
        uisublay1.setOnClickListener(mclck);
        uisublay2.setOnClickListener(mclck);
        uisublay3.setOnClickListener(mclck);
        // The checked radio button decides the action; with uisublay1 checked, the item's id goes
        // to Frmaskeach as idfather, and the cast relies on madzixun holding entzixun items.
        uilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (uisublay1.isChecked()){
                  entzixun objt= (entzixun)madzixun.getItem(position);
                   Intent iv = new Intent(getActivity(), Frmaskeach.class);
                   iv.putExtra("idfather",objt.getId());
                   startActivity(iv);
               }else if (uisublay2.isChecked()||uisublay3.isChecked()){

               }else if (uisublay4.isChecked()){

               }
            }
        });
    }

    @Override
    public void dataReflush() {

    }

    View.OnClickListener mclck = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int[] ptdlg = new int[2];
            uiline3.getLocationOnScreen(ptdlg);
            uisublay1.equals(v);
        }
    };


    /**
     * Created on the first non-empty reply and kept, so later replies refresh the same adapter
     * instead of replacing it.
     */
    adzixun madzixun;

    void getzixun() {
        mentu = Sharexml.getInstance(getContext()).Getuser();
        // With no stored user no request is sent and the login screen opens; the list keeps
        // whatever it showed before.
        if (mentu == null) {
            Intent iv = new Intent(getActivity(), Frmlogin.class);
            startActivity(iv);
            return;
        }
        // Parameter names go in a list given to Webapi.getInstance; doLinkWeb gets the values 230
        // and the user id in the same order, plus mchange to receive the reply.
        List<String> strparms = new ArrayList<>();
        strparms.add("cmd");
        strparms.add("iduser");
        Webapi.getInstance(strparms).doLinkWeb(mchange, "230", mentu.getId() + "");
    }

    IuiChange mchange = new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", icmd + result.toString());
            // Replies with icmd below 1 are dropped without a message; a null result or one
            // shorter than 3 characters shows a network-failure message instead.
            if (icmd < 1) {
                return;
            }
            String strRet = result.toString();
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(getContext(), "网络失败");
                return;
            }
            if (230 == icmd) {
                do230(strRet);
            }
        }
    };

    /**
     * Expects a JSON object with an integer count and a data array holding at least count
     * elements; a count of 0 or less only shows a no-data message and leaves the list as it was.
     */
    void do230(String result) {
        JsonObject js = new JsonParser().parse(result).getAsJsonObject();
        int ilen = js.get("count").getAsInt();
        if (ilen > 0) {
            List<entzixun> msgobjs = new ArrayList<>();
            JsonArray datajsons = js.getAsJsonArray("data");
            entzixun objmsg;
            for (int i = 0; i < ilen; i++) {
                objmsg = new Gson().fromJson(datajsons.get(i), entzixun.class);
                msgobjs.add(objmsg);
                // The adapter is set up inside the loop: the first element creates it around
                // msgobjs if none exists, and each later element calls refulshdata with the same
                // growing list; e.g. count 3 on a first reply creates it with one item, then
                // refreshes with two and three.
                if (madzixun == null) {
                    madzixun = new adzixun(getActivity(), msgobjs, mCsizeChange);
                    uilv.setAdapter(madzixun);
                } else {
                    madzixun.refulshdata(msgobjs);
                }
            }

        } else {
            UitlUI.showShortMessage(getActivity(), "没有数据");
        }
    }
}
