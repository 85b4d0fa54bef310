/*
 * Loads a list of entjitiwq entries from the server with command 203 and shows them in uilv
 * through an adjitiwq adapter. getDatas starts the request from onCreate, mchange filters the
 * reply, and handleListResult parses the count and the data array into entries. Tapping an entry
 * opens Frmjtwqinfo with that entry under "vobj", and uiright opens Frmjtwqadd. This list is
 * finished after either one starts.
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

import com.dc.adapter.adjitiwq;
import com.dc.ent.entjitiwq;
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

//集体维权列表
public class Frmjtweiquan extends Acitivitybase {
    ListView uilv;
    TextView uiright;
    TextView uititle;
    ImageView uiimgback;
    RelativeLayout uirlaytop;
    /**
     * The adapter is null until the first successful list reply, and the item listener reads
     * entries from it by position.
     */
    adjitiwq adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jitiwq);
        iniUI();
        changeUsize();
        bindEvent();
        getDatas();
    }

    @Override
    public void iniUI() {
        uilv=(ListView)findViewById(R.id.uilv);
        uiright=(TextView)findViewById(R.id.uiright);
        uititle=(TextView)findViewById(R.id.uititle);
        uiimgback=(ImageView)findViewById(R.id.uiimgback);
        uirlaytop=(RelativeLayout)findViewById(R.id.uirlaytop);
    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeTextsize(uiright, CDefine.F3);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);

        mCsizeChange.ChangeH(uirlaytop,4);
        mCsizeChange.ChangeWH(uiimgback,4,4);
        uiimgback.setPadding(mar,mar,mar,mar);
    }

    @Override
    public void bindEvent() {
        uiright.setOnClickListener(clickListener);
        uiimgback.setOnClickListener(clickListener);
        uilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only once handleListResult has set the adapter, so position indexes
                // that adapter's entry list.
                entjitiwq otem= (entjitiwq)adapter.getItem(position);
                Intent iv =new Intent(Frmjtweiquan.this,Frmjtwqinfo.class);
                iv.putExtra("vobj",otem);
                startActivity(iv);
                finish();
            }
        });
    }
    View.OnClickListener clickListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The two checks are separate ifs, but uiimgback and uiright are different views, so
            // each click runs at most one branch.
            if (uiimgback.equals(v)) {
                finish();
            }
            if(uiright.equals(v)){
                Intent iv =new Intent(Frmjtweiquan.this,Frmjtwqadd.class);
                startActivity(iv);
                finish();
            }
        }
    };
    /**
     * The parameter list names only cmd, which matches the single value 203 passed to doLinkWeb.
     */
    void getDatas(){
        List<String> strparms = new ArrayList<String>();
        strparms.add("cmd");
        Webapi.getInstance(strparms).doLinkWeb(mchange, "203");
    }
    IuiChange mchange=new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object o, int icmd) {
            Log.w("outtt", icmd + o.toString());
            // An icmd below 1 is ignored, a reply under 3 characters counts as a network failure,
            // and only command 203 reaches handleListResult.
            if (icmd < 1)
                return;
            String strRet = o.toString();
            if (strRet != null && strRet.length() >= 3) {
                if(203==icmd){
                    handleListResult(strRet);
                }
            } else {
                UitlUI.showShortMessage(Frmjtweiquan.this, "网络失败");
            }
        }
    };
    void  handleListResult(String result) {
        // Expects an object with an integer count and, when count is above 0, a data array of
        // entries. For example, count 2 with two objects in data yields a two-row list.
        JsonObject js =new JsonParser().parse(result).getAsJsonObject();
        int ilen=js.get("count").getAsInt();
        if(ilen>0) {
            List<entjitiwq> mds=new ArrayList<>();
            JsonArray jarrs=js.getAsJsonArray("data");
            Gson gson=new Gson();
            for (JsonElement obj:jarrs){
                entjitiwq cse=gson.fromJson(obj,entjitiwq.class);
                mds.add(cse);
            }
            // A fresh adapter replaces any earlier one on each successful reply. A count of 0 or
            // less leaves the list as it was and shows a failure message.
            adapter=new adjitiwq(this,mds,mCsizeChange);
            uilv.setAdapter(adapter);
        }
        else {
            UitlUI.showShortMessage(this, "失败");
        }
    }

}
