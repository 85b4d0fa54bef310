/*
 * Shows a profile built from a lawuser passed under "vobj": name, number, three counts, three
 * prices, a description, three category names and a remote photo. onCreate runs iniUI, changeUsize
 * and bindEvent in that order. iniUI loads the entlaytype list through Sharexml first, because
 * getlawname reads it while the profile fields are filled. The fields are filled only for a
 * non-null user with a positive id. bindEvent tags the tappable views 1 to 5 and attaches the
 * shared mclick listener; uisel1 ends up with mclick1, which opens Frmaskptpuls for this user.
 */
package com.dc.acitity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ent.entlaytype;
import com.dc.ent.lawuser;
import com.dc.globle.Sharexml;
import com.dc.globle.UitlTran;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Frmzjworkg extends Acitivitybase {

    TextView uijj2;
    TextView uijj4;
    TextView uijj1;
    TextView uijj3;
    TextView uiselp2;
    TextView uiselp3;
    TextView uiselp4;

    TextView uinum1;
    TextView uinum2;
    TextView uinum3;

    LinearLayout uilayline1;
    LinearLayout uilayline2;
    TextView uisel1;
    TextView uisel2;
    TextView uisel3;
    TextView uisel4;
    TextView uisel5;
    TextView uisel6;

    RelativeLayout uilaysec;
    TextView uitxt1;
    TextView uitxt2;
    TextView uitxt3;
    TextView uitxt4;

    RoundImageView uiimgzn;
    lawuser mlawuser;

    private FragmentManager manager;
    private FragmentTransaction ft;
    List<entlaytype> mlaytypes;

    View.OnClickListener mclick1 =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.equals(uisel1)){
                // Passes the user id under "idlaw" and finishes, so pressing back from the next
                // screen skips this one.
                Intent iv = new Intent(Frmzjworkg.this, Frmaskptpuls.class);
                iv.putExtra("idlaw",mlawuser.getId());
                startActivity(iv);
                finish();
            }
        }
    };

    View.OnClickListener mclick =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                   // The tag is parsed with a fallback of 0, so a missing or non-numeric tag
                   // matches no branch. Tag 1 also falls through both branches; tags 2 to 4 read
                   // the matching price text, and tag 5 reads the description text.
                   if(view.getTag()!= null) {
                       int itag = UitlTran.str2int(view.getTag().toString(),0);
                       if(itag>0&&itag<5){
                           String strv = "";
                           if(itag ==2) strv = uiselp2.getText().toString();
                           else if(itag == 3) strv = uiselp3.getText().toString();
                           else if(itag ==4) strv = uiselp4.getText().toString();

                       }else if(itag>4&&itag == 5) {
                           String strv = uijj2.getText().toString();
                       }
                   }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjworkg);
        mlawuser = (lawuser)getIntent().getSerializableExtra("vobj");
        iniUI();
        changeUsize();
        bindEvent();
    }

    @Override
    public void iniUI() {
        // Must be loaded before the profile block below, since getlawname scans this list.
        mlaytypes = Sharexml.getInstance(this).Getlaytype();

        uijj2 = (TextView) findViewById(R.id.uijj2);
        uijj4 = (TextView) findViewById(R.id.uijj4);
        uijj1 = (TextView) findViewById(R.id.uijj1);
        uijj3 = (TextView)findViewById(R.id.uijj3);
        uiselp2 = (TextView) findViewById(R.id.uiselp2);
        uiselp3 = (TextView) findViewById(R.id.uiselp3);
        uiselp4 = (TextView) findViewById(R.id.uiselp4);

        uinum1 = (TextView)findViewById(R.id.uinum1);
        uinum2 = (TextView)findViewById(R.id.uinum2);
        uinum3 = (TextView)findViewById(R.id.uinum3);

        uilayline1 = (LinearLayout)findViewById(R.id.uilayline1);
        uilayline2 = (LinearLayout)findViewById(R.id.uilayline2);
        uisel1 = (TextView) findViewById(R.id.uisel1);
        uisel2 = (TextView) findViewById(R.id.uisel2);
        uisel3 = (TextView) findViewById(R.id.uisel3);
        uisel4 = (TextView) findViewById(R.id.uisel4);
        uisel5 = (TextView) findViewById(R.id.uisel5);
        uisel6 = (TextView) findViewById(R.id.uisel6);
        uitxt1 = (TextView) findViewById(R.id.uitxt1);
        uitxt2 = (TextView) findViewById(R.id.uitxt2);
        uitxt3 = (TextView)findViewById(R.id.uitxt3);
        uitxt4 = (TextView)findViewById(R.id.uitxt4);
        uilaysec = (RelativeLayout) findViewById(R.id.uilaysec);
        uiimgzn = (RoundImageView)findViewById(R.id.uiimgzn);
        // The bundled image stays visible until the Picasso load further down replaces it, or for
        // good when there is no valid user.
        uiimgzn.setImageResource(R.drawable.lvbao);

        uisel1.setPadding(0, mar / 2, 0, 0);
        uisel2.setPadding(0, mar / 2, 0, 0);
        uisel3.setPadding(0, mar / 2, 0, 0);
        uisel4.setPadding(0, mar / 2, 0, 0);
        uisel5.setPadding(0, mar / 2, 0, 0);
        uisel6.setPadding(0, mar / 2, 0, 0);

        Drawtop(uisel1,R.drawable.twzx);
        Drawtop(uisel2,R.drawable.dianhuazixun);
        Drawtop(uisel3,R.drawable.falvguwen);
        Drawtop(uisel4,R.drawable.yuyuezhuanjia);
        Drawtop(uisel5,R.drawable.susongweituo);
        Drawtop(uisel6,R.drawable.feisongweituo);

        // A null user or a non-positive id leaves every text at its layout default.
        if (mlawuser!=null&&mlawuser.getId() > 0) {
            uitxt1.setText(mlawuser.getPname());
            uitxt2.setText("执政编号：" + mlawuser.getPlawerno());

            uinum1.setText(mlawuser.getPsumserv() +"人");
            uinum2.setText(mlawuser.getPmonthgood()+"人");
            uinum3.setText(mlawuser.getPservmonth() +"人");

            uiselp2.setText("¥" + mlawuser.getPttelzx() + "/人");
            uiselp3.setText("¥" + mlawuser.getPgufen() + "/人");
            uiselp4.setText("¥" + mlawuser.getPzjyuey() + "/人");

            uijj2.setText(mlawuser.getPdesc());
            // An id with no matching type yields an empty name, so the ids for "A", an unknown id
            // and "C" produce "A,,C".
            String strv = getlawname(mlawuser.getIdlawt1())+","+ getlawname(mlawuser.getIdlawt2())+","+
                    getlawname(mlawuser.getIdlawt3());
            uijj4.setText(strv);

            String strurlimg = "http://files.example/gltb/lawer/" +mlawuser.getPimg1();
            // If the load fails, img1 is shown in place of the placeholder.
            Picasso.with(this).load(strurlimg).error(R.drawable.img1).into(uiimgzn);
        }
    }
    /**
     * Linear search that returns the pname of the first entry with a matching id, or an empty
     * string when none matches or the list is empty.
     */
    String getlawname(long idtype){
        int ilen = mlaytypes.size();
        for(int i=0;i<ilen;i++){
            if(mlaytypes.get(i).id ==idtype) return mlaytypes.get(i).pname;
        }
        return "";
    }
    /**
     * setBounds is required because setCompoundDrawables draws the drawable at its current bounds;
     * without it the icon would have no size. Each icon is a 3*mar square, placed above the text
     * with a gap of mar/2.
     */
    void Drawtop(TextView tv,int resId){
          Drawable drawable = getResources().getDrawable(resId);
          drawable.setBounds(0,0,mar*3,mar*3);
          tv.setCompoundDrawablePadding(mar/2);
          tv.setCompoundDrawables(null, drawable,null,null);
    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeTextsize(uitxt1, CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt2,CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxt3,CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxt4,CDefine.F2);

        // Heights are passed in the size helper's units, not pixels, like the other mCsizeChange
        // calls.
        mCsizeChange.ChangeH(uilayline1,9.5f);
        mCsizeChange.ChangeH(uilayline2, 9.5f);
        mCsizeChange.ChangeH(uilaysec, 12f);
        mCsizeChange.ChangeWH(uiimgzn, 6, 6);

        mCsizeChange.ChangeMargin(uijj1,2,0,0,0);
        mCsizeChange.ChangeMargin(uijj3,2,0,0,0);
        mCsizeChange.ChangeMargin(uijj4,2,2,0,2);
        mCsizeChange.ChangeMargin(uijj2, 2, 2, 0, 2);                //desc

        mCsizeChange.ChangeW(uijj1,30);
        mCsizeChange.ChangeW(uijj3,30);
    }

    @Override
    public void bindEvent() {
        // These tags are the values mclick parses to choose what to read.
        uisel1.setTag(1);
        uisel2.setTag(2);
        uisel3.setTag(3);
        uisel4.setTag(4);
        uijj2.setTag(5);
        uijj2.setTextColor(Color.parseColor("#aaaaaa"));
        uijj4.setTextColor(Color.parseColor("#aaaaaa"));

        // uijj1 shares tag 5 with uijj2, so tapping either one reads uijj2's text.
        uijj1.setTag(5);

        uisel1.setOnClickListener(mclick);
        uisel2.setOnClickListener(mclick);
        uisel3.setOnClickListener(mclick);
        uisel4.setOnClickListener(mclick);
        uijj2.setOnClickListener(mclick);
        // A view holds one click listener, so this replaces the mclick set a few lines above;
        // uisel1 therefore opens Frmaskptpuls instead of going through the tag dispatch.
        uisel1.setOnClickListener(mclick1);

        uijj1.setOnClickListener(mclick);

    }

}
