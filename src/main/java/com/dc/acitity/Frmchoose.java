/*
 * Entry screen with two buttons: one opens Frmlawcommunity and the other opens Frminstitution,
 * while the back image closes this screen. onCreate finds the views, scales their heights and text
 * sizes, and then binds one shared click listener, in that order, because both later steps use the
 * views found first.
 */
package com.dc.acitity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ltbqt.R;
import com.dc.size.CDefine;

public class Frmchoose extends Acitivitybase {

    Button uibtok,uibtok2;
    TextView uititle,uitxt1,uitxt2;
    ImageView uiimgback;
    RelativeLayout uirlaytop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        iniUI();
        changeUsize();
        bindEvent();

    }

    @Override
    public void iniUI() {
        uibtok=(Button)findViewById(R.id.uibtok);
        uibtok2=(Button)findViewById(R.id.uibtok2);
        uitxt1=(TextView)findViewById(R.id.uitxt1);
        uitxt2=(TextView)findViewById(R.id.uitxt2);
        uititle=(TextView)findViewById(R.id.uititle);
        uiimgback=(ImageView)findViewById(R.id.uiimgback);
        uirlaytop=(RelativeLayout)findViewById(R.id.uirlaytop);
    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeH(uibtok, 4.0f);
        mCsizeChange.ChangeTextsize(uibtok, CDefine.F3);
        mCsizeChange.ChangeH(uibtok2, 4.0f);
        mCsizeChange.ChangeTextsize(uibtok2, CDefine.F3);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uitxt1, 10.0f);
        mCsizeChange.ChangeH(uitxt2, 10.0f);
        mCsizeChange.ChangeH(uirlaytop,4.0f);
        mCsizeChange.ChangeWH(uiimgback,4.0f,4.0f);
        mCsizeChange.ChangeTextsize(uitxt1, CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt2, CDefine.F3);
        // mar is the margin from the base class; as padding on all four sides, it shrinks the back
        // icon inside its scaled square.
        uiimgback.setPadding(mar,mar,mar,mar);

    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);
        uibtok.setOnClickListener(mclck);
        uibtok2.setOnClickListener(mclck);
    }

    /**
     * Shared by the three clickable views and matched by identity; the two buttons start the new
     * screen without finishing this one, so back returns here.
     */
    View.OnClickListener mclck=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(uiimgback)) {
                Frmchoose.this.finish();
            } else if (uibtok.equals(v)) {
                Intent ivt=new Intent(Frmchoose.this,Frmlawcommunity.class);
                Frmchoose.this.startActivity(ivt);
            }
            else if(uibtok2.equals(v))
            {
                Intent ivt=new Intent(Frmchoose.this, Frminstitution.class);
                Frmchoose.this.startActivity(ivt);
            }
        }
    };


}
