/*
 * Menu of three consultation types, each shown as a TextView with an icon above its caption plus a
 * description text. iniUI sets the fixed descriptions and attaches icons sized from mar,
 * changeUsize scales layout and fonts, and bindEvent routes all clicks to mclck. Only the second
 * type opens another screen, Frmaskpt, and this menu closes as it does; clicks on the first and
 * third types do nothing, and back finishes the screen.
 */
package com.dc.acitity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ltbqt.R;
import com.dc.size.CDefine;

public class Frmaskmain extends Acitivitybase{
    RelativeLayout uirlaytop;
    ImageView uiimgback;

    TextView uititle;

    TextView uitimg1;
    TextView uitimg2;
    TextView uitimg3;

    LinearLayout uilaymain;

    TextView uitxt1;
    TextView uitxt2;
    TextView uitxt3;

    TextView uixt1;
    TextView uixt2;
    TextView uixt3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iask);

        iniUI();
        changeUsize();
        bindEvent();
    }

    @Override
    public void iniUI() {
        uilaymain=(LinearLayout)findViewById(R.id.uilaymain);
        uixt1=(TextView)findViewById(R.id.uixt1);
        uixt2=(TextView)findViewById(R.id.uixt2);
        uixt3=(TextView)findViewById(R.id.uixt3);

        uitimg1=(TextView)findViewById(R.id.uitimg1);
        uitimg2=(TextView)findViewById(R.id.uitimg2);
        uitimg3=(TextView)findViewById(R.id.uitimg3);

        uitxt1=(TextView)findViewById(R.id.uitxt1);
        uitxt2=(TextView)findViewById(R.id.uitxt2);
        uitxt3=(TextView)findViewById(R.id.uitxt3);

        uititle=(TextView)findViewById(R.id.uititle);
        uiimgback=(ImageView)findViewById(R.id.uiimgback);
        uirlaytop=(RelativeLayout)findViewById(R.id.uirlaytop);

        uitxt1.setText("智能咨询24小时在线，完全免费。同时信息公开。");
        uitxt2.setText("普通咨询由平台随机安排律师等应答，同时信息公开。在付款之日7日内就同一问题继续咨询。");
        uitxt3.setText("专家咨询由资深律师和知名法律坐镇平台，专治疑难杂症，提供最优的解决方案。咨询人可以自主选择是否公开，或者是否允许看透。在门诊时间段就同一法律问题或不同法律问题不间断咨询。");

        // setCompoundDrawables draws only within the bounds given, so each icon is a square of
        // mar*5 pixels; with mar 10 that is 50 by 50.
        Drawable drawable1= getResources().getDrawable(R.drawable.zhineng);
        drawable1.setBounds(0, 0, mar*5, mar*5);
        uixt1.setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2= getResources().getDrawable(R.drawable.putong);
        drawable2.setBounds(0, 0, mar*5, mar*5);
        uixt2.setCompoundDrawables(null, drawable2, null, null);

        Drawable drawable3= getResources().getDrawable(R.drawable.zuanjiazixun);
        drawable3.setBounds(0, 0, mar*5, mar*5);
        uixt3.setCompoundDrawables(null, drawable3, null, null);
    }

    @Override
    public void changeUsize() {
        // Heights and widths are given in units that CsizeChange scales; the title bar gets 4
        // units, the same as in Frmaskeach.
        mCsizeChange.ChangeH(uilaymain,16);
        mCsizeChange.ChangeTextsize(uilaymain, CDefine.F3);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop,4);
        mCsizeChange.ChangeWH(uiimgback, 4, 4);
        uiimgback.setPadding(mar, mar, mar, mar);

        mCsizeChange.ChangeTextsize(uitxt1, CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt2,CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt3,CDefine.F3);

        mCsizeChange.ChangeTextsize(uitimg1,CDefine.F3);
        mCsizeChange.ChangeTextsize(uitimg2,CDefine.F3);
        mCsizeChange.ChangeTextsize(uitimg3,CDefine.F3);

        mCsizeChange.ChangeWH(uitimg1, 2, 2);
        mCsizeChange.ChangeWH(uitimg2, 2, 2);
        mCsizeChange.ChangeWH(uitimg3, 2, 2);

        // The top padding of mar*6 is one mar larger than the icon's height of mar*5, so with mar
        // 10 the icon and caption start 60 pixels below the top of the view.
        uixt1.setPadding(0,mar*6,0,mar);
        uixt2.setPadding(0,mar*6,0,mar);
        uixt3.setPadding(0,mar*6,0,mar);
    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);

        uixt1.setOnClickListener(mclck);
        uixt2.setOnClickListener(mclck);
        uixt3.setOnClickListener(mclck);
    }

    View.OnClickListener mclck=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are compared by identity because one listener serves all four clickable views.
            if (uiimgback.equals(v)) {
                finish();
            }else if (v.equals(uixt1)) {
            }else if (v.equals(uixt2)) {
                Intent iv=new Intent(Frmaskmain.this,Frmaskpt.class);
                startActivity(iv);
                // Finishing here means that pressing back on Frmaskpt skips this menu.
                finish();
            }else if (v.equals(uixt3)) {
            }
        }
    };
}
