/*
 * Builds a question request (entzixun) from a form, sends it to the server as command 504, and
 * acts on the reply once it confirms one created record: a free request opens Frmaskeach at once,
 * a paid one runs a payment first. onCreate lays out and sizes the views, wires one shared click
 * listener, and seeds mobj with a default address, the first stored layout type and the current
 * user id. Each option row opens Frmxuannianc with a list of name/id pairs under its own request
 * code. onActivityResult writes the chosen name into that row's text and the id into its tag. The
 * OK button copies the content and price into mobj before sending, and server replies return
 * through the IuiChange callback mchange.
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

public class Frmaskpt extends Acitivitybase {
    Button uibtok;
    RelativeLayout uirlaytop;
    TextView uich5;
    RelativeLayout uirlay1, uirlay2, uirlay3, uirlay4, uirlay7;
    /**
     * Each uitxtr row keeps its selected id as an Integer view tag; the tag starts at 0 and is
     * replaced in onActivityResult.
     */
    TextView uitxt1, uitxtdesc, uitxt2, uitxtl3, uitxt4, uitxt5, uitxtr1, uitxtr2, uitxtr3, uitxtr4, uitxtr6, uitxtr7;
    EditText uiedit1;
    ImageView uiimgback;
    TextView uititle;
    RelativeLayout uirlay6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askpt);
        iniUI();
        changeUsize();
        bindEvent();
        // Default address in the same province-hyphen-city form that selcity writes, so a request
        // sent without picking a city still carries one.
        mobj.setPaddress("浙江-杭州");
        // Defaults the layout type to the first stored entry; the stored list must be non-empty or
        // get(0) throws.
        List<entlaytype> laytype = Sharexml.getInstance(Frmaskpt.this).Getlaytype();
        mobj.setIdlaytype(laytype.get(0).id);
        mobj.setIduser(mentu.getId());
    }

    @Override
    public void iniUI() {
        uitxtdesc = findViewById(R.id.uitxtdesc);
        uitxtl3 = findViewById(R.id.uitxtl3);
        uibtok = findViewById(R.id.uibtok);
        uich5 = findViewById(R.id.uich5);
        uiedit1 = findViewById(R.id.uiedit1);
        uitxt1 = findViewById(R.id.uitxt1);
        uitxt2 = findViewById(R.id.uitxt2);
        uitxt4 = findViewById(R.id.uitxt4);
        uitxt5 = findViewById(R.id.uitxt5);
        uitxtr1 = findViewById(R.id.uitxtr1);
        uitxtr2 = findViewById(R.id.uitxtr2);
        uitxtr3 = findViewById(R.id.uitxtr3);
        uitxtr4 = findViewById(R.id.uitxtr4);
        uitxtr6 = findViewById(R.id.uitxtr6);
        uitxtr7 = findViewById(R.id.uitxtr7);
        uirlay1 = findViewById(R.id.uirlay1);
        uirlay2 = findViewById(R.id.uirlay2);
        uirlay3 = findViewById(R.id.uirlay3);
        uirlay4 = findViewById(R.id.uirlay4);
        uirlay6 = findViewById(R.id.uirlay6);
        uirlay7 = findViewById(R.id.uirlay7);
        uititle = findViewById(R.id.uititle);
        uiimgback = findViewById(R.id.uiimgback);
        uirlaytop = findViewById(R.id.uirlaytop);
        // Every tag starts as an Integer 0 because Drawcheck casts the tag to int and the submit
        // path calls toString on uitxtr3's tag; a null tag would throw in both places.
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
        mCsizeChange.ChangeTextsize(uitxt2, CDefine.F3);
        mCsizeChange.ChangeH(uitxt5, 3);
        mCsizeChange.ChangeH(uitxt4, 3);
        mCsizeChange.ChangeH(uitxtr3, 3);
        mCsizeChange.ChangeH(uitxtl3, 3);
        mCsizeChange.ChangeH(uich5, 3);
        mCsizeChange.ChangeH(uibtok, 4);
        mCsizeChange.ChangeH(uiedit1, 10);

        mCsizeChange.ChangeH(uirlay1, 4);
        mCsizeChange.ChangeH(uirlay2, 4);
        mCsizeChange.ChangeH(uirlay3, 6);
        mCsizeChange.ChangeH(uirlay4, 4);
        mCsizeChange.ChangeH(uirlay6, 4);
        mCsizeChange.ChangeH(uirlay7, 4);


        mCsizeChange.ChangeTextsize(uibtok, CDefine.F3);
        mCsizeChange.ChangeTextsize(uich5, CDefine.F2);
        mCsizeChange.ChangeTextsize(uiedit1, CDefine.F2);
        mCsizeChange.ChangeTextsize(uirlay1, CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay2, CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay3, CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay4, CDefine.F2);
        mCsizeChange.ChangeTextsize(uirlay6, CDefine.F2);
        mCsizeChange.ChangeTextsize(uirlay7, CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxtr4, CDefine.F1);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeTextsize(uitxt1, CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt4, CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxt5, CDefine.F2);
        mCsizeChange.ChangeTextsize(uitxtdesc, CDefine.F2);

        mCsizeChange.ChangeH(uirlaytop, 4);
        mCsizeChange.ChangeWH(uiimgback, 4, 4);
        uiimgback.setPadding(mar, mar, mar, mar);
        Drawright(mar, uitxtr1);
        Drawright(mar, uitxtr2);
        Drawright(mar, uitxtr3);
        Drawright(mar, uitxtr4);
        Drawright(mar, uitxtr6);
        Drawright(mar, uitxtr7);
        // Runs after iniUI set uich5's tag to 0, so the unchecked icon is drawn, sized 1.5 times
        // mar on each side.
        Drawcheck((int) (1.5f * mar), uich5);
        uitxtr4.setTag(1);
    }

    /**
     * Puts a square check icon of isize pixels left of the text: the unchecked image when the tag
     * is 0, the checked image for any other value. The tag must be an Integer for the cast to
     * succeed.
     */
    void Drawcheck(int isize, TextView bt) {
        if ((int) bt.getTag() == 0) {
            Drawable drawable4 = getResources().getDrawable(R.drawable.selno);
            drawable4.setBounds(0, 0, isize, isize);
            bt.setCompoundDrawablePadding(mar);
            bt.setCompoundDrawables(drawable4, null, null, null);
        } else {
            Drawable drawable4 = getResources().getDrawable(R.drawable.selok);
            drawable4.setBounds(0, 0, isize, isize);
            bt.setCompoundDrawablePadding(mar);
            bt.setCompoundDrawables(drawable4, null, null, null);
        }
    }

    /**
     * Puts an arrow at the end of the text, half as wide as it is tall (isize/2 by isize),
     * separated from the text by mar.
     */
    void Drawright(int isize, TextView bt) {
        Drawable drawable4 = getResources().getDrawable(R.drawable.exlvright);
        drawable4.setBounds(0, 0, isize / 2, isize);
        bt.setCompoundDrawablePadding(mar);
        bt.setCompoundDrawables(null, null, drawable4, null);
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
     * One listener serves the back image, every option row and the OK button, and each branch
     * returns once its view is handled. uitxtr1 uses the in-place city picker. The other rows
     * launch Frmxuannianc with a Serializable list, each under its own request code (2000, 3000,
     * 4000, 6000, 7000), which is how onActivityResult tells the rows apart.
     */
    View.OnClickListener mclck = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(uiimgback)) {
                finish();
                return;
            }
            if (uitxtr1.equals(v)) {
                selcity();
                return;
            }
            if (uitxtr2.equals(v)) {


                // Layout types come from the same stored list that onCreate uses for its default.
                List<entlaytype> datas = Sharexml.getInstance(Frmaskpt.this).Getlaytype();
                Intent iv = new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                startActivityForResult(iv, 2000);
                return;
            }
            if (uitxtr3.equals(v)) {
                // Each price option's id is its amount, so the id returned into uitxtr3's tag is
                // the price itself; picking 18元 stores 18.
                List<entlaytype> datas = new ArrayList<>();
                datas.add(new entlaytype("0元", 0));
                datas.add(new entlaytype("8元", 8));
                datas.add(new entlaytype("18元", 18));
                datas.add(new entlaytype("28元", 28));
                datas.add(new entlaytype("38元", 38));
                datas.add(new entlaytype("48元", 48));
                datas.add(new entlaytype("58元", 58));
                datas.add(new entlaytype("68元", 68));
                datas.add(new entlaytype("78元", 78));
                datas.add(new entlaytype("88元", 88));
                datas.add(new entlaytype("98元", 98));

                datas.add(new entlaytype("108元", 108));
                datas.add(new entlaytype("118元", 118));
                datas.add(new entlaytype("128元", 128));
                datas.add(new entlaytype("138元", 138));
                datas.add(new entlaytype("148元", 148));
                datas.add(new entlaytype("158元", 158));
                datas.add(new entlaytype("168元", 168));
                datas.add(new entlaytype("178元", 178));
                datas.add(new entlaytype("188元", 188));
                Intent iv = new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                startActivityForResult(iv, 3000);
                return;
            }
            if (uitxtr4.equals(v)) {
                List<entlaytype> datas = new ArrayList<>();
                // These ranges carry ids 1 to 4 rather than the years themselves, and that id is
                // what ends up in uitxtr4's tag.
                datas.add(new entlaytype("0~3年", 1));
                datas.add(new entlaytype("3~5年", 2));
                datas.add(new entlaytype("5~9年", 3));
                datas.add(new entlaytype("10年以上", 4));
                Intent iv = new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                startActivityForResult(iv, 4000);
                return;
            }
            if (uitxtr6.equals(v)) {
                List<entlaytype> datas = new ArrayList<>();
                datas.add(new entlaytype("好评0~60", 1));
                datas.add(new entlaytype("好评60~70", 2));
                datas.add(new entlaytype("好评70~80", 3));
                datas.add(new entlaytype("好评90上", 4));
                Intent iv = new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                startActivityForResult(iv, 6000);
                return;
            }
            if (uitxtr7.equals(v)) {
                List<entlaytype> datas = new ArrayList<>();
                datas.add(new entlaytype("积分0～500", 1));
                datas.add(new entlaytype("积分500～1000", 2));
                datas.add(new entlaytype("积分1000～2000", 3));
                datas.add(new entlaytype("积分2000上", 4));
                Intent iv = new Intent(mc, Frmxuannianc.class);
                iv.putExtra("mydata", (Serializable) datas);
                startActivityForResult(iv, 7000);
                return;
            }
            if (uibtok.equals(v)) {
                // Ignores the click whenever UItlcheck.bdoubleCheck(1000) returns true, before any
                // content is read.
                if (UItlcheck.bdoubleCheck(1000)) {
                    return;
                }
                String pcontent = uiedit1.getText().toString();
                // Content shorter than five characters is rejected before anything is written into
                // mobj.
                if (pcontent.length() < 5) {
                    UitlUI.showShortMessage(mc, "内容必须5个字上");
                    return;
                }
                // An unpicked price leaves the tag at 0, so ipay is 0 and the request goes out as
                // free.
                int ipay = UitlTran.str2int(uitxtr3.getTag().toString(), 0);
                mobj.setPrice(ipay);
                mobj.setPdesc(pcontent);
                // A zero price marks the request as already paid (payok 1). A positive price
                // leaves payok at 0, and do504 then runs the payment.
                if (ipay < 1) {
                    mobj.setPayok(1);
                } else {
                    mobj.setPayok(0);
                }
                Log.w("fafe", "1111d" + ipay);
                Sendask();

                return;
            }

        }
    };
    /**
     * Request object filled in by onCreate, onActivityResult, selcity and the OK click, then
     * serialized whole by Sendask. do504 reads its price back to decide whether to pay.
     */
    entzixun mobj = new entzixun();
    /**
     * Receives Webapi replies; only lateUiChange does any work.
     */
    IuiChange mchange = new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", icmd + result.toString());
            // Command codes below 1 are dropped before the result is looked at.
            if (icmd < 1) return;
            String strRet = result.toString();
            // A reply of fewer than three characters is treated as a network failure and reported
            // to the user.
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmaskpt.this, "网络失败");
                return;
            }
            // Only the 504 reply is handled further; any other code stops here after the checks
            // above.
            if (504 == icmd) {
                do504(strRet);
                return;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("onActivityResult", "" + requestCode + "," + resultCode);
        // Cancelled results are ignored, leaving each row's text and tag unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);

                uitxtr1.setText(pname);
                uitxtr1.setTag(id);
            } else if (requestCode == 2000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr2.setText(pname);
                uitxtr2.setTag(id);
                mobj.setIdlaytype(id);
            } else if (requestCode == 3000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);

                uitxtr3.setText(pname);
                uitxtr3.setTag(id);
            } else if (requestCode == 4000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);

                uitxtr4.setText(pname);
                uitxtr4.setTag(id);
            } else if (requestCode == 6000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr6.setText(pname);
                uitxtr6.setTag(id);
            } else if (requestCode == 7000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr7.setText(pname);
                uitxtr7.setTag(id);
            } else if (requestCode == 9001) {
                if (RESULT_OK == resultCode) {
                    Sendask();
                }
            }
        }
    }

    /**
     * Shows a province-and-city picker preset to Zhejiang, Hangzhou, with only the province wheel
     * cycling.
     */
    void selcity() {
        CityPicker cityPicker = new CityPicker.Builder(Frmaskpt.this)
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

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            // The label and mobj get the same string: province and city, each trimmed, joined with
            // a hyphen, matching the default form set in onCreate.
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //为TextView赋值
                uitxtr1.setText(province.trim() + "-" + city.trim());
                mobj.setPaddress(province.trim() + "-" + city.trim());

            }
        });

    }

    /**
     * Sends mobj as JSON with cmd 504 under the parameter jdata; parameter names are paired in
     * order with the values given to doLinkWeb. The reply comes back through mchange with code
     * 504.
     */
    void Sendask() {
        List<String> strparms = new ArrayList<>();
        strparms.add("cmd");
        strparms.add("jdata");
        Webapi.getInstance(strparms).doLinkWeb(mchange, "504", new Gson().toJson(mobj));
    }

    /**
     * Handles the create reply. count must be exactly 1, and data holds the new record id, used
     * from here on as idfather. Any other count does nothing. A reply missing either key makes
     * Gson's get return null, and the chained call throws.
     */
    void do504(String result) {
        JsonObject js = new JsonParser().parse(result).getAsJsonObject();
        final int ilen = js.get("count").getAsInt();
        Log.w("fafe", js.toString());
        final long idfather = js.get("data").getAsLong();
        if (ilen == 1) {
            if (mobj.getPrice() > 0) {
                // The stored price is divided by 100 to get the payment amount; a price tag of 18
                // gives 0.18.
                float pmoney = mobj.getPrice() / 100f;
                new paymoney("", Frmaskpt.this, new Ibackint() {
                    @Override
                    public void getint(int iback) {
                        if (iback == 0) {
                            // Toasts and activity starts go through runOnUiThread, so they run on
                            // the main thread whichever thread paymoney calls back on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UitlUI.showShortMessage(Frmaskpt.this, "支付失败");
                                }
                            });
                        } else {
                            List<String> strparms = new ArrayList<>();
                            strparms.add("cmd");
                            strparms.add("idask");
                            strparms.add("payok");
                            // Sent before the screen changes; its reply goes to mchange like the
                            // create reply.
                            Webapi.getInstance(strparms).doLinkWeb(mchange, "407", idfather + "", "2");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UitlUI.showShortMessage(Frmaskpt.this, "支付成功");
                                    Intent iv = new Intent(Frmaskpt.this, Frmaskeach.class);
                                    iv.putExtra("idfather", idfather);
                                    startActivity(iv);

                                }
                            });
                        }
                    }
                }, pmoney, idfather);
            } else {
                // Free requests skip payment, because payok was already set to 1 before the
                // request was sent.
                Intent iv = new Intent(Frmaskpt.this, Frmaskeach.class);
                iv.putExtra("idfather", idfather);
                startActivity(iv);
            }
        }
    }
}
