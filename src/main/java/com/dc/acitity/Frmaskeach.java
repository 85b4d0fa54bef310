/*
 * Chat screen for one consultation thread, named by the "idfather" extra. onCreate publishes the
 * instance in sFrmaskeach and asks the server for the thread with command 207; mchange receives
 * every reply and passes it to do207 or do504 by command code. do207 fills the list, and addmsg
 * appends messages pushed through Acitivitybase.domsg. The send button builds an entzixun and
 * posts it as command 504; do504 appends it once the server returns its id. Sending is refused
 * until midlawer is known.
 */
package com.dc.acitity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.adapter.adtalk;
import com.dc.ent.entzixun;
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

public class Frmaskeach extends Acitivitybase{
    RelativeLayout uirlaytop;
    ImageView uiimgback;

    TextView uititle;
    Button uibt;

    LinearLayout laybt;
    EditText uiedit;
    ListView lv;

    List<entzixun> mentzixuns;

    public static Frmaskeach sFrmaskeach;
    /**
     * Thread id from the "idfather" extra, 0 when absent; sent with command 207 and stamped on
     * every outgoing message.
     */
    long midzxfather=0;

    /**
     * Lawyer id, below 1 while unknown. do207 and addmsg take it from the first message whose
     * idlawuser is at least 1; for ids 0 then 7, it becomes 7.
     */
    long midlawer=0;
    /**
     * Sendmsg copies the user image from this message. It is set in the same call as any change to
     * midlawer, or earlier, so it is non-null whenever midlawer is at least 1.
     */
    entzixun mentzixunfirst=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askecho);

        // iniUI has to run first: changeUsize and bindEvent use the views it looks up.
        iniUI();
        changeUsize();
        bindEvent();

        // Messages arriving through domsg after this point go to addmsg, which makes madtalk when
        // do207 has not.
        sFrmaskeach=this;
        Intent iv=getIntent();
        midzxfather=iv.getLongExtra("idfather",0);
        Log.w("idfather","idfatherff"+midzxfather);
        Getmsg();
    }

    @Override
    public void iniUI() {
        uiedit= (EditText)findViewById(R.id.uiedit);
        lv=(ListView)findViewById(R.id.lv);
        uibt= (Button) findViewById(R.id.uibt);
        laybt=(LinearLayout)findViewById(R.id.laybt);
        uititle=(TextView)findViewById(R.id.uititle);
        uiimgback=(ImageView)findViewById(R.id.uiimgback);
        uirlaytop=(RelativeLayout)findViewById(R.id.uirlaytop);

        uititle.setText("咨询");
    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop,4);
        mCsizeChange.ChangeWH(uiimgback, 4, 4);
        uiimgback.setPadding(mar, mar, mar, mar);
        laybt.setMinimumHeight(mar*4);

        mCsizeChange.ChangeW(uibt,6);

        mCsizeChange.ChangeTextsize(laybt,CDefine.F3);
    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);
        uibt.setOnClickListener(mclck);
    }

    View.OnClickListener mclck=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (uiimgback.equals(v)) {
                finish();
            }else if (uibt.equals(v)) {
                //发送消息
                mstrcontent=uiedit.getText().toString();
                if (mstrcontent.length()>0){
                    Sendmsg();
                    uiedit.setText("");
                }
            }
        }
    };

    IuiChange mchange=new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result ,int icmd) {
            Log.w("outtt",icmd+result.toString());
            // Codes below 1 are ignored without a message.
            if (icmd<1) return;
            String strRet = result.toString();
            // A reply shorter than three characters, such as "" or "{}", is reported as a network
            // failure.
            if (strRet==null||strRet.length()<3) {
                UitlUI.showShortMessage(Frmaskeach.this,"网络失败");
                return;
            }
            if (207 == icmd) {
                do207(strRet);
            }else if (504 == icmd) {
                do504(strRet);
            }
        }
    };
    /**
     * Adapter for the list; null until do207 gets a non-empty thread or addmsg runs.
     */
    adtalk madtalk;
    /**
     * Expects JSON with "count" and a "data" array and reads count entries of data. With count 0
     * no adapter is set. Each call replaces the adapter with a new one built from its local list,
     * which hides the field of the same name.
     */
    void do207(String result) {
        JsonObject js=new JsonParser().parse(result).getAsJsonObject();
        int ilen=js.get("count").getAsInt();
        if (ilen>0) {
            List<entzixun> mentzixuns=new ArrayList<>();
            JsonArray  datajsons=js.getAsJsonArray("data");
            for (int i = 0; i < ilen; i++) {
                entzixun objmsg=new Gson().fromJson(datajsons.get(i),entzixun.class);

                Log.w("afterget", "addmsg");
                if(midlawer<1){
                    midlawer=objmsg.getIdlawuser();
                }
                mentzixuns.add(objmsg);
            }
            mentzixunfirst=mentzixuns.get(0);

            madtalk=new adtalk(this,mentzixuns,mCsizeChange);
            lv.setAdapter(madtalk);
        }
    }
    /**
     * Outgoing message held from Sendmsg until the 504 reply assigns its id.
     */
    entzixun msend=null;
    /**
     * madtalk is always non-null once midlawer is at least 1, because both places that set
     * midlawer also build or already have the adapter, so do504 can append to it.
     */
    void Sendmsg() {
        if(midlawer<1){
            UitlUI.showShortMessage(Frmaskeach.this,"等待律师接单，稍等");
            return;
        }
        Log.w("fatt",midlawer+"ee");
        msend=new entzixun();
        msend.setIdlawuser(midlawer);
        msend.setPdesc(mstrcontent);
        msend.setIduser(mentu.getId());
        msend.setPnickname(mentu.getPname());
        msend.setPimguser(mentzixunfirst.getPimguser());
        msend.setPltime(System.currentTimeMillis());
        msend.setIdfather(midzxfather);
        msend.setPisfaqi(0);
        msend.setPayok(1);

        List<String> strparms=new ArrayList<>();
        strparms.add("cmd");
        strparms.add("jdata");

        // The command "504" and the message as JSON are passed as the values for the request.
        Webapi.getInstance(strparms).doLinkWeb(mchange, "504",
                new Gson().toJson(msend));
    }

    void do504(String result) {
        // A count above 0 means the server stored the message; "data" then holds its new id.
        JsonObject js=new JsonParser().parse(result).getAsJsonObject();
        int ilen=js.get("count").getAsInt();
        if (ilen>0) {
            Log.w("getmsg",result);
            if (msend!=null) {
                msend.setId(js.get("data").getAsLong());
                Log.w("getmsg","affsuuu");
                // Appends only the pending message; clearing msend afterwards keeps a repeated
                // reply from adding it twice.
                madtalk.additem(msend);
                // Makes the list scroll to the newly added bottom row.
                lv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                msend=null;
            }
        }
    }
    /**
     * ask must not be empty when madtalk is still null, since its first entry becomes
     * mentzixunfirst.
     */
    public void addmsg(List<entzixun> ask){
        Log.w("afterget", "addmsg");

        if (midlawer<1) {
            int ii=ask.size();
            for (int i = 0; i < ii; i++) {
                if (midlawer<1) {
                    midlawer=ask.get(i).getIdlawuser();
                }
            }
        }

        if (madtalk==null) {
            mentzixunfirst=ask.get(0);
            // Starts from an empty list; additems below then adds the pushed messages, so each one
            // is added only once.
            madtalk=new adtalk(this,new ArrayList<entzixun>(),mCsizeChange);
            lv.setAdapter(madtalk);
        }
        madtalk.additems(ask);
    }
    void Getmsg() {
        List<String> strparms=new ArrayList<>();
        strparms.add("cmd");
        strparms.add("idfther");

        // Thread id sent as a decimal string; with no extra this is "0".
        Webapi.getInstance(strparms).doLinkWeb(mchange, "207",
            ""+midzxfather);
    }

    String mstrcontent="";
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes later domsg calls start a new screen rather than
        // reach this finished one.
        if(sFrmaskeach!=null){
            sFrmaskeach=null;
        }
    }
}
