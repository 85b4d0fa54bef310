/*
 * Shows one entry passed in the "vobj" extra as an entfalvyz. onCreate reads it, then runs iniUI,
 * changeUsize, bindEvent and Setui in that order, because each later step uses the views that
 * iniUI looks up. Setui fills the labels, counts supporters from the comma list in uids and adds
 * one tappable thumbnail per image name. Tapping a thumbnail opens FrmimgView on that image.
 * Tapping ut7 sends a support request as command 402, and mchange routes the reply to
 * handleSupportResult, which shows a success message or a repeat-support message.
 */
package com.dc.acitity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ent.entfalvyz;
import com.dc.globle.UItlcheck;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.view.FlowLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Frmfalvyznfo extends Acitivitybase {

    FlowLayout uiflay;
    TextView ut1, ut2, ut3, ut4, ut5, ut6, ut7;
    TextView uititle;
    ImageView uiimgback;
    RelativeLayout uirlaytop;
    entfalvyz mentfalvyz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falvwqinfo);
        // Setui reads mentfalvyz directly, so the caller must set this extra.
        mentfalvyz = (entfalvyz) getIntent().getSerializableExtra("vobj");
        iniUI();
        changeUsize();
        bindEvent();
        Setui();
    }

    @Override
    public void iniUI() {
        uiflay = (FlowLayout) findViewById(R.id.uiflay);
        ut1 = (TextView) findViewById(R.id.ut1);
        ut2 = (TextView) findViewById(R.id.ut2);
        ut3 = (TextView) findViewById(R.id.ut3);
        ut4 = (TextView) findViewById(R.id.ut4);
        ut5 = (TextView) findViewById(R.id.ut5);
        ut6 = (TextView) findViewById(R.id.ut6);
        ut7 = (TextView) findViewById(R.id.ut7);
        uititle = (TextView) findViewById(R.id.uititle);
        uiimgback = (ImageView) findViewById(R.id.uiimgback);
        uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);
    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeTextsize(ut1, CDefine.F4);
        mCsizeChange.ChangeTextsize(ut2, CDefine.F3);
        mCsizeChange.ChangeTextsize(ut3, CDefine.F3);
        mCsizeChange.ChangeTextsize(ut4, CDefine.F2);
        mCsizeChange.ChangeTextsize(ut5, CDefine.F2);
        mCsizeChange.ChangeTextsize(ut6, CDefine.F2);
        mCsizeChange.ChangeTextsize(ut7, CDefine.F3);
        mCsizeChange.ChangeMargin(ut7,20,8,20,0);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);

        mCsizeChange.ChangeH(uirlaytop, 4);
        mCsizeChange.ChangeH(ut7, 4);
        mCsizeChange.ChangeWH(uiimgback, 4, 4);
        uiimgback.setPadding(mar, mar, mar, mar);
    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(clickListener);
        ut7.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When UItlcheck.bdoubleCheck(1000) returns true, the click is dropped for thumbnails,
            // back and ut7 alike.
            if (UItlcheck.bdoubleCheck(1000))
                return;
            // Thumbnails are told apart by their tag, which Setui sets to the full image URL.
            // uiimgback is also an ImageView but gets no tag in this class, so it falls through to
            // the back branch.
            if (v instanceof ImageView && v.getTag() != null) {
                Intent iv = new Intent(Frmfalvyznfo.this, FrmimgView.class);
                iv.putExtra("imgurl", v.getTag().toString());
                startActivity(iv);
                return;
            }

            if (uiimgback.equals(v)) {
                finish();
            } else if (v.equals(ut7)) {
               supportLaw();

            }
        }
    };

    void Setui () {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // getPltime is used as milliseconds. The end date adds 1296000000 ms, which is exactly 15
        // days, and both dates are formatted as yyyy-MM-dd.
        Date dtst=new Date(mentfalvyz.getPltime());
        Date dtend=new Date(mentfalvyz.getPltime()+1296000000L);
        String dateSt= formatter.format(dtst);
        String dateend=formatter.format(dtend);
        // ic counts supporter ids: an empty uids gives 0, and a value without a comma gives 1.
        // "3,7,9" splits into 3, and because split drops trailing empty parts, "3,7," counts 2.
        int ic=0;
        if(mentfalvyz.getUids().length()>0){
            if(mentfalvyz.getUids().contains(",")) {
                String[] spids=mentfalvyz.getUids().split(",");
                ic=spids.length;
            }
            else ic=1;
        }
         uititle.setText(mentfalvyz.getPtitle());
        ut1.setText("维权事项：" + mentfalvyz.getPtitle());
        ut2.setText("发起人：" + mentfalvyz.getPname());
        ut3.setText("案由概括：" + mentfalvyz.getPdesc());
        ut4.setText("支持人数：" + ic + "人");
        ut6.setText("报名启止日期：" + dateSt+"到"+dateend);

        // An empty pimgs still splits into one "" element, which gets no view.
        String[] fileimgs = (mentfalvyz.getPimgs()).split(",");
        int ilen = fileimgs.length;
        for (int i = 0; i < ilen; i++) {
            if (fileimgs[i].isEmpty()) continue;
            // Each non-empty name is appended to a fixed base path. The resulting URL is used both
            // for loading and, through the tag, for the full-size viewer.
            String fileimg ="http://files.example/gltb/jtwq/"+fileimgs[i];

            // Each thumbnail is an 8×mar square with 2×mar gaps on its left and top. It shows red
            // until Picasso fills it with the image resized to the same square.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(8 * mar, 8 * mar);
            lp.setMargins(2 * mar, 2 * mar, 0, 0);
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(lp);
            iv.setTag(fileimg);
            iv.setBackgroundColor(Color.RED);
            uiflay.addView(iv);
            Picasso.with(this).load(fileimg).resize(8 * mar, 8 * mar).into(iv);
            iv.setOnClickListener(clickListener);
        }

    }
    /**
     * strparms holds the parameter names, and doLinkWeb receives the values in the same order:
     * command 402, the current user's id from mentu, and this entry's id.
     */
    void supportLaw(){
        List<String> strparms = new ArrayList<String>();
        strparms.add("cmd");
        strparms.add("uid");
        strparms.add("idflyz");

        Webapi.getInstance(strparms).doLinkWeb(mchange,"402",""+mentu.getId(),""+mentfalvyz.getId());

    }
    IuiChange mchange = new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object o, int icmd) {
            Log.w("outtt", icmd + o.toString());
            // Replies with icmd below 1 are ignored, a reply under 3 characters is a network
            // failure, and only command 402 is handled.
            if (icmd < 1)
                return;
          String  strRet = o.toString();
            if (strRet != null && strRet.length() >= 3) {
                if(402==icmd){
                    handleSupportResult(strRet);
                }
            } else {
                UitlUI.showShortMessage(Frmfalvyznfo.this, "网络失败");
            }
        }
    };
    void handleSupportResult(String result) {
        int ilen;
        try {
            JsonObject js = new JsonParser().parse(result).getAsJsonObject();
            ilen=js.get("count").getAsInt();
        } catch (RuntimeException e) {
            // A reply that is not JSON with an integer count is shown as a failure.
            UitlUI.showShortMessage(Frmfalvyznfo.this, "网络失败");
            return;
        }
        // A positive count means a new support was recorded; zero or less shows the
        // cannot-support-twice message.
        if(ilen>0){
            UitlUI.showShortMessage(Frmfalvyznfo.this, "成功支持");
        }
        else UitlUI.showShortMessage(Frmfalvyznfo.this, "不能重复支持");

    }
}
