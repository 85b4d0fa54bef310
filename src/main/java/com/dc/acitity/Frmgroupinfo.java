/*
 * Shows the details of one psuoinfo passed in the "obj" extra. iniUI both looks up the views and
 * copies pdesc, plawzr, pzcinfo, paddress, ptel and pname into them, so setContentView must run
 * before iniUI. changeUsize scales the title, top bar, back icon and description box, and the back
 * icon closes the screen.
 */
package com.dc.acitity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ent.psuoinfo;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;

public class Frmgroupinfo extends Acitivitybase {



    ListView uilv;
    TextView uiright4,uiright3,uiright2,uiright1,uitxt2;
    TextView uititle;
    ImageView uiimgback;
    RelativeLayout uirlaytop;
    psuoinfo mpsuoinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupinfo);
        iniUI();
        changeUsize();
        bindEvent();
    }

    @Override
    public void iniUI() {

        uilv=(ListView)findViewById(R.id.uilv);
        uiright4=(TextView)findViewById(R.id.uiright4);
        uiright3=(TextView)findViewById(R.id.uiright3);
        uiright2=(TextView)findViewById(R.id.uiright2);
        uiright1=(TextView)findViewById(R.id.uiright1);
        uitxt2=(TextView)findViewById(R.id.uitxt2);
        uititle=(TextView)findViewById(R.id.uititle);
        uiimgback=(ImageView)findViewById(R.id.uiimgback);
        uirlaytop=(RelativeLayout)findViewById(R.id.uirlaytop);

        // The extra is read here rather than in onCreate, and every setText below needs it to be
        // non-null.
        mpsuoinfo=(psuoinfo) getIntent().getSerializableExtra("obj");
        uitxt2.setText(mpsuoinfo.pdesc);
        uiright1.setText(mpsuoinfo.plawzr);
        uiright2.setText(mpsuoinfo.pzcinfo);
        uiright3.setText(mpsuoinfo.paddress);
        uiright4.setText(mpsuoinfo.ptel);
        uititle.setText(mpsuoinfo.pname);
    }

    @Override
    public void changeUsize() {

        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop,4);
        mCsizeChange.ChangeH(uitxt2,7);
        mCsizeChange.ChangeTextsize(uitxt2, CDefine.F2);
        mCsizeChange.ChangeWH(uiimgback,4,4);
        uiimgback.setPadding(mar,mar,mar,mar);

    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(clickListener);

    }
    /**
     * In this class only uiimgback is bound to this listener, so a click on it finishes the
     * activity.
     */
    View.OnClickListener clickListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (uiimgback.equals(v)) {
              finish();
            }
        }
    };
}
