/*
 * Shows a list of entfalvyz records fetched from the server and sends the user on to the detail or
 * add screens. onCreate binds the views, scales them and wires the listeners, then calls getDatas,
 * which sends request 204 through Webapi with mchange as the callback. mchange filters the reply
 * and hands it to handleListResponse, which turns the JSON data array into entfalvyz objects with
 * Gson and installs a fresh adfalvyz adapter. Each path that leaves this screen also calls finish,
 * so the list is not kept on the back stack.
 */
package com.dc.acitity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.adapter.adfalvyz;
import com.dc.ent.entfalvyz;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Frmfalvyz extends Acitivitybase {
    ListView uilv;
    TextView uiright, uititle;
    ImageView uiimgback;
    RelativeLayout uirlaytop;
    adfalvyz listAdapter;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the fields set in iniUI. The back image just
            // closes the screen. The right text opens Frmfalvyzadd and then closes this list, so
            // the list is rebuilt and fetched again only when it is next opened.
            if (uiimgback.equals(v)) {
                finish();
            }

            if (uiright.equals(v)) {
                Intent iv=new Intent(Frmfalvyz.this,Frmfalvyzadd.class);
                startActivity(iv);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyz);
        // iniUI must run first because changeUsize and bindEvent use the view fields it fills;
        // listAdapter stays null until the reply to getDatas arrives.
        iniUI();
        changeUsize();
        bindEvent();
        getDatas();
    }

    @Override
    public void iniUI() {
        uilv = (ListView) findViewById(R.id.uilv);
        uiright = (TextView) findViewById(R.id.uiright);
        uititle = (TextView) findViewById(R.id.uititle);
        uiimgback = (ImageView) findViewById(R.id.uiimgback);
        uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);
    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeTextsize(uiright, CDefine.F3);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop, 4.0F);
        mCsizeChange.ChangeWH(uiimgback, 4.0F, 4.0F);
        uiimgback.setPadding(mar, mar, mar, mar);
    }

    @Override
    public void bindEvent() {
        uiright.setOnClickListener(clickListener);
        uiimgback.setOnClickListener(clickListener);
        uilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry goes into the Intent under the key vobj, so entfalvyz has to match one
                // of Intent's object overloads, such as Serializable or Parcelable.
                entfalvyz otem = (entfalvyz) listAdapter.getItem(position);
                Intent iv = new Intent(Frmfalvyz.this, Frmfalvyznfo.class);
                iv.putExtra("vobj", otem);
                startActivity(iv);
                finish();
            }
        });
    }

    IuiChange mchange = new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", icmd + result.toString());
            // Replies are logged before any filtering. An icmd below 1 is dropped silently, and a
            // reply under 3 characters only triggers a short message. Only icmd 204, the code
            // getDatas sends, reaches the list parser.
            if (icmd < 1) {
                return;
            }
            String strRet = result.toString();
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmfalvyz.this, "网络失败");
                return;
            }

            if (204 == icmd) {
                handleListResponse(strRet);
            }
        }
    };

    void getDatas() {
        ArrayList<String> strparms = new ArrayList<>();
        strparms.add("cmd");
        Webapi mWebapi = Webapi.getInstance(strparms);
        mWebapi.doLinkWeb(mchange, "204");
    }

    void handleListResponse(String result) {
        JsonParser parser = new JsonParser();
        JsonObject js = parser.parse(result).getAsJsonObject();
        int ilen = js.get("count").getAsInt();
        // A count of 0 or less leaves the list as it was and shows a short failure message. With a
        // positive count, the number of rows comes from the data array itself, not from count.
        if (ilen > 0) {
            List<entfalvyz> mds = new ArrayList<>();
            JsonArray jarrs = js.getAsJsonArray("data");
            Gson gson = new Gson();
            entfalvyz cse;
            for (JsonElement obj : jarrs) {
                cse = gson.fromJson(obj, entfalvyz.class);
                mds.add(cse);
            }
            // Each accepted reply builds a new adfalvyz over the parsed list and replaces the
            // previous adapter, which is the one item clicks read from.
            listAdapter = new adfalvyz(this, mds, mCsizeChange);
            uilv.setAdapter(listAdapter);
        } else {
            UitlUI.showShortMessage(this, "失败");
        }
    }
}
