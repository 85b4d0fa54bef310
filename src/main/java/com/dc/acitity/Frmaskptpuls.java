/*
 * Screen where the user writes a question, picks filters from lists and submits it, paying first
 * when a non-zero price is chosen. onCreate fills the shared entzixun in mobj with defaults
 * (address, first stored lay type, user id and the idlaw extra). Each row opens Frmxuannianc with
 * a list, and onActivityResult stores the picked name as the row's text and its id as the row's
 * tag. Submit copies the price tag and text into mobj and posts it as cmd 504. The 504 reply goes
 * through mchange to do504, which either pays and then reports the payment with cmd 407, or opens
 * Frmaskeach directly.
 */
package com.dc.acitity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.Iface.Ibackint;
import com.dc.ent.entlaytype;
import com.dc.ent.entzixun;
import com.dc.globle.Sharexml;
import com.dc.globle.UItlcheck;
import com.dc.globle.UitlTran;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.zfb.paymoney;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Frmaskptpuls extends Acitivitybase {
    TextView uititle,uitxt1,uitxt2,uitxt4,uitxt5,uitxtdesc;
    EditText uiedit1;
    ImageView uiimgback;
    RelativeLayout uirlaytop,uirlay1,uirlay2,uirlay3,uirlay4,uirlay6,uirlay7;
    TextView uitxtr2,uitxtr3,uitxtr4,uitxtr6,uitxtr7,uitxtr1,uich5,uitxtl3;
    Button  uibtok;
/**
 * Id taken from the "idlaw" intent extra, 0 when absent, and copied into mobj as the lawyer user
 * id.
 */
long midlaw=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askptpuls);
        iniUI();
        changeUsize();
        bindEvent();
        mobj.setPaddress("浙江-杭州");
        // Getlaytype must return at least one entry, or get(0) throws; its first id is the default
        // type until the user picks one from the uitxtr2 row.
        List<entlaytype> laytype= Sharexml.getInstance(this).Getlaytype();
        mobj.setIdlaytype(laytype.get(0).id);
        mobj.setIduser(mentu.getId());

        midlaw=getIntent().getLongExtra("idlaw",0L);

        mobj.setIdlawuser(midlaw);
    }

    @Override
    public void iniUI() {
uitxtdesc=(TextView)findViewById(R.id.uitxtdesc);
        uitxtl3=(TextView)findViewById(R.id.uitxtl3);
        uibtok=(Button)findViewById(R.id.uibtok);
        uich5=(TextView)findViewById(R.id.uich5);

        uiedit1=(EditText)findViewById(R.id.uiedit1);

        uitxt1=(TextView)findViewById(R.id.uitxt1);
        uitxt2=(TextView)findViewById(R.id.uitxt2);
        uitxt4=(TextView)findViewById(R.id.uitxt4);
        uitxt5=(TextView)findViewById(R.id.uitxt5);
        uitxtr1=(TextView)findViewById(R.id.uitxtr1);
        uitxtr2=(TextView)findViewById(R.id.uitxtr2);
        uitxtr3=(TextView)findViewById(R.id.uitxtr3);
        uitxtr4=(TextView)findViewById(R.id.uitxtr4);
        uitxtr6=(TextView)findViewById(R.id.uitxtr6);
        uitxtr7=(TextView)findViewById(R.id.uitxtr7);
        uirlay1=(RelativeLayout)findViewById(R.id.uirlay1);
        uirlay2=(RelativeLayout)findViewById(R.id.uirlay2);

        uirlay3=(RelativeLayout)findViewById(R.id.uirlay3);
        uirlay4=(RelativeLayout)findViewById(R.id.uirlay4);
        uirlay6=(RelativeLayout)findViewById(R.id.uirlay6);
        uirlay7=(RelativeLayout)findViewById(R.id.uirlay7);
        uititle=(TextView)findViewById(R.id.uititle);
        uiimgback=(ImageView)findViewById(R.id.uiimgback);
        uirlaytop=(RelativeLayout)findViewById(R.id.uirlaytop);

        uich5.setTag(0);
        uitxtr1.setTag(0);
        uitxtr2.setTag(0);
        uitxtr3.setTag(0);
        uitxtr4.setTag(0);
        uitxtr6.setTag(0);
        uitxtr7.setTag(0);
    }

    @Override
    public void changeUsize() {

        mCsizeChange.ChangeTextsize(uitxt2,CDefine.F3);
        mCsizeChange.ChangeH(uitxt5,3.0f);
        mCsizeChange.ChangeH(uitxt4,3.0f);
        mCsizeChange.ChangeH(uitxtr3,3.0f);
        mCsizeChange.ChangeH(uitxtl3,3.0f);
        mCsizeChange.ChangeH(uich5,3.0f);
        mCsizeChange.ChangeH(uibtok,4.0f);
        mCsizeChange.ChangeH(uiedit1,10.0f);
        mCsizeChange.ChangeH(uirlay1,4.0f);
        mCsizeChange.ChangeH(uirlay2,4.0f);
        mCsizeChange.ChangeH(uirlay3,6.0f);
        mCsizeChange.ChangeH(uirlay4,4.0f);
        mCsizeChange.ChangeH(uirlay6,4.0f);
        mCsizeChange.ChangeH(uirlay7,4.0f);
        mCsizeChange.ChangeTextsize(uibtok,CDefine.F3);
        mCsizeChange.ChangeTextsize(uich5,CDefine.F2);
        mCsizeChange.ChangeTextsize(uiedit1,CDefine.F2);
        mCsizeChange.ChangeTextsize(uirlay1,CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay2,CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay3,CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay4,CDefine.F2);
        mCsizeChange.ChangeTextsize(uirlay6,CDefine.F2);
        mCsizeChange.ChangeTextsize(uirlay7,CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxtr4,CDefine.F1);
        mCsizeChange.ChangeTextsize(uititle,CDefine.F4);
        mCsizeChange.ChangeTextsize(uitxt1,CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt4,CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxt5,CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxtdesc,CDefine.F2);

        mCsizeChange.ChangeH(uirlaytop,4.0f);
        mCsizeChange.ChangeWH(uiimgback,4.0f,4.0f);

        uiimgback.setPadding(mar,mar,mar,mar);
        Drawright(mar,uitxtr1);
        Drawright(mar,uitxtr2);
        Drawright(mar,uitxtr3);
        Drawright(mar,uitxtr4);
        Drawright(mar,uitxtr6);
        Drawright(mar,uitxtr7);

        // Checkbox icon is 1.5 times the margin; uich5's tag is still 0 here, so the unchecked
        // selno image is drawn.
        Drawcheck((int)(mar*1.5f),uich5);
        // Runs after iniUI set this tag to 0, so uitxtr4 starts with the value 1, the id of the
        // first years entry.
        uitxtr4.setTag(1);
    }


    /**
     * Draws a square isize-by-isize icon on the left of the text: selno when the tag is 0 and
     * selok otherwise. The tag must be an Integer, because the cast throws on any other type or on
     * null.
     */
    void Drawcheck(int isize,TextView bt){
        if(((int)bt.getTag())==0) {
            Drawable   drawable =  getResources().getDrawable(R.drawable.selno);
            drawable.setBounds(0, 0, isize, isize);
            bt.setCompoundDrawablePadding(mar);
            bt.setCompoundDrawables(  drawable,null, null,null);
        }
        else{
            Drawable drawable =  getResources().getDrawable(R.drawable.selok);
            drawable.setBounds(0, 0, isize, isize);
            bt.setCompoundDrawablePadding(mar);
            bt.setCompoundDrawables(drawable,null, null,null);
        }
    }
    /**
     * Puts the arrow on the right side at half the width of its height; bounds must be set before
     * setCompoundDrawables or the image has no size.
     */
    void Drawright(int isize,TextView bt){
        Drawable drawable =  getResources().getDrawable(R.drawable.exlvright);
        drawable.setBounds(0, 0, isize/2, isize );
        bt.setCompoundDrawablePadding(mar);
        bt.setCompoundDrawables(null,null, drawable,null);
    }
    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);
        uitxtr1.setOnClickListener(mclck);
        uitxtr3.setOnClickListener(mclck);
        uitxtr4.setOnClickListener(mclck);
        uitxtr2.setOnClickListener(mclck);
        uitxtr6.setOnClickListener(mclck);
        uitxtr7.setOnClickListener(mclck);
        uibtok.setOnClickListener(mclck);

    }

    /**
     * One listener serves the back image, the six rows and the submit button, and it tells them
     * apart by comparing the clicked view. Each list row starts Frmxuannianc with its own request
     * code, and onActivityResult matches the reply by that code.
     */
    View.OnClickListener mclck=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.equals(uiimgback)) {
                Frmaskptpuls.this.finish();
            }
            else if(uitxtr1.equals(v)){
                selcity();
            }
            else if(uitxtr2.equals(v))
            {

                List<entlaytype> datas=Sharexml.getInstance(Frmaskptpuls.this).Getlaytype();
                Intent iv=new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                Frmaskptpuls.this.startActivityForResult(iv, 2000);
            }else if(uitxtr3.equals(v))
            {
                // Each price entry's id equals its amount, so the id that onActivityResult stores
                // as the uitxtr3 tag is the price itself; for example, picking "18元" makes the tag
                // 18.
                List<entlaytype> datas=new ArrayList<>();
                datas.add(new entlaytype("0元",0));
                datas.add(new entlaytype("8元",8));
                datas.add(new entlaytype("18元",18));
                datas.add(new entlaytype("28元",28));
                datas.add(new entlaytype("38元",38));
                datas.add(new entlaytype("48元",48));
                datas.add(new entlaytype("58元",58));
                datas.add(new entlaytype("68元",68));
                datas.add(new entlaytype("78元",78));
                datas.add(new entlaytype("88元",88));
                datas.add(new entlaytype("98元",98));
                datas.add(new entlaytype("108元",108));
                datas.add(new entlaytype("118元",118));
                datas.add(new entlaytype("128元",128));
                datas.add(new entlaytype("138元",138));
                datas.add(new entlaytype("148元",148));
                datas.add(new entlaytype("158元",158));
                datas.add(new entlaytype("168元",168));
                datas.add(new entlaytype("178元",178));
                datas.add(new entlaytype("188元",188));
                Intent iv=new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                Frmaskptpuls.this.startActivityForResult(iv, 3000);
            }else if(uitxtr4.equals(v))
            {
                List<entlaytype> datas=new ArrayList<>();
                datas.add(new entlaytype("0~3年",1));
                datas.add(new entlaytype("3~5年",2));
                datas.add(new entlaytype("5~9年",3));
                datas.add(new entlaytype("10年以上",4));

                Intent iv=new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                Frmaskptpuls.this.startActivityForResult(iv, 4000);
            }else if(uitxtr6.equals(v))
            {
                List<entlaytype> datas=new ArrayList<>();
                datas.add(new entlaytype("好评0~60",1));
                datas.add(new entlaytype("好评60~70",2));
                datas.add(new entlaytype("好评70~80",3));
                datas.add(new entlaytype("好评90上",4));
                Intent iv=new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                Frmaskptpuls.this.startActivityForResult(iv, 6000);
            }else if(uitxtr7.equals(v))
            {
                List<entlaytype> datas=new ArrayList<>();
                datas.add(new entlaytype("积分0～500",1));
                datas.add(new entlaytype("积分500～1000",2));
                datas.add(new entlaytype("积分1000～2000",3));
                datas.add(new entlaytype("积分2000上",4));
                Intent iv=new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                Frmaskptpuls.this.startActivityForResult(iv, 7000);
            }
            else if(uibtok.equals(v))
            {
                // When the check returns true, the tap is dropped, so a quick second tap does not
                // send the question twice.
                if( UItlcheck.bdoubleCheck(1000))
                {
                    return;
                }
                String pcontent=uiedit1.getText().toString();
                if(pcontent.length()<5)
                {
                    UitlUI.showShortMessage(mc,"内容必须5个字上");
                    return;
                }
                // The price comes from the tag and not the text; an unparsable tag falls back to
                // 0. payok becomes 1 for a price of 0 and 0 for any price of 1 or more, so "8元"
                // gives price 8 and payok 0.
                int ipay=UitlTran.str2int(uitxtr3.getTag().toString(),0);
                mobj.setPrice(ipay);
                mobj.setPdesc(pcontent);
                if(ipay<1) {
                    mobj.setPayok(1);
                }
                else
                    mobj.setPayok(0);
                Log.w("fafe","1111d"+ipay);
                Sendask();
            }
        }
    };
    /**
     * Question built up across onCreate, the city picker, onActivityResult and submit; it is sent
     * as JSON by Sendask.
     */
    entzixun mobj=new entzixun();
    IuiChange mchange=new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt",icmd + result.toString());

            if(icmd<1) {
                return;
            }
            final String strRet = result.toString();
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmaskptpuls.this, "网络失败");
                return;
            }
            if(504==icmd) {
                do504(strRet);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("onActivityResult",requestCode+","+resultCode);
        if(resultCode==RESULT_OK) {
            if (requestCode == 1000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr1.setText(pname);
                uitxtr1.setTag(id);
            }
            else if (requestCode == 2000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr2.setText(pname);
                uitxtr2.setTag(id);
                mobj.setIdlaytype(id);
            }
            else if (requestCode == 3000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr3.setText(pname);
                uitxtr3.setTag(id);
            }else if (requestCode == 4000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr4.setText(pname);
                uitxtr4.setTag(id);
            }else if (requestCode == 6000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr6.setText(pname);
                uitxtr6.setTag(id);
            }else if (requestCode == 7000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr7.setText(pname);
                uitxtr7.setTag(id);
            }
            else if (requestCode == 9001 && resultCode == RESULT_OK) {
                Sendask();
            }
        }
    }


    /**
     * Opens a province and city picker that starts at 浙江省 / 杭州市. Because onlyShowProvinceAndCity
     * is set, only the first two selected values are used. The dialog is shown before its listener
     * is attached, and the listener runs later, when the user confirms.
     */
    void selcity() {
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("浙江省")
                .city("杭州市")
                .district("西湖区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();

        //监听选择点
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //地区
                String s = citySelected[2];
                // Uses the same "province-city" form as the default set in onCreate; for example,
                // "浙江省" and "杭州市" become "浙江省-杭州市".
                uitxtr1.setText(province.trim() + "-" + city.trim() );
                mobj.setPaddress(province.trim() + "-" + city.trim());
            }
        });
    }


    void Sendask(){
        // Parameter names in the same order as the values passed to doLinkWeb: cmd with "504" and
        // jdata with the JSON of mobj.
        final List<String> strparms = new ArrayList<>();

        strparms.add("cmd");
        strparms.add("jdata");


        Webapi.getInstance(strparms).doLinkWeb(mchange,"504", new Gson().toJson(mobj));

    }
    /**
     * Expects a JSON object whose "count" is an int and whose "data" is the new question's id; a
     * missing key throws. Nothing happens unless count is exactly 1. With a price above 0, the
     * user must pay before Frmaskeach opens; with a price of 0, it opens at once.
     */
    void do504(String result) {
        JsonObject js=new JsonParser().parse(result).getAsJsonObject();
        int ilen= js.get("count").getAsInt();
        Log.w("fafe",js.toString());
        final long idfather= js.get("data").getAsLong();
        if(ilen==1){
            if(mobj.getPrice()>0) {
                // The stored price is divided by 100 before being passed to paymoney; a price of
                // 18 gives 0.18.
                final float pmoney = mobj.getPrice() / 100.0f;
                new paymoney("", Frmaskptpuls.this,
                        new Ibackint() {
                            @Override
                            public void getint(int iback) {
                                if (iback == 0) {
                                    Frmaskptpuls.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UitlUI.showShortMessage(Frmaskptpuls.this, "支付失败");
                                        }
                                    });
                                } else {
                                    List<String> strparms = new ArrayList<>();
                                    strparms.add("cmd");
                                    strparms.add("idask");
                                    strparms.add("payok");
                                    Webapi.getInstance(strparms).doLinkWeb(mchange, "407", ""+idfather,"2" );
                                    Frmaskptpuls.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UitlUI.showShortMessage(Frmaskptpuls.this, "支付成功");
                                            Intent iv=new Intent(Frmaskptpuls.this,Frmaskeach.class);
                                            iv.putExtra("idfather",idfather);
                                            Frmaskptpuls.this.startActivity(iv);
                                        }
                                    });
                                }
                            }
                        }, pmoney,idfather);
            }
            else{
                Intent iv=new Intent(Frmaskptpuls.this,Frmaskeach.class);
                iv.putExtra("idfather",idfather);
                Frmaskptpuls.this.startActivity(iv);
            }
        }
    }
}
