/*
 * Sends a free-text request: the user types at least two characters, may pick an address with a
 * three-level CityPicker, and submits command 508 with an entuserlog as JSON. The address starts
 * as a fixed default and each picker selection overwrites it; Sendask adds the user id and
 * nickname from mentu just before sending. The reply comes to mchange, which closes the screen
 * when the returned count is above 0. A separate map button opens GPSActivity and closes this
 * screen.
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

import com.dc.ent.entuserlog;
import com.dc.globle.UItlcheck;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.GPSActivity;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.ArrayList;
import java.util.List;

public class Frmlawcommunity extends Acitivitybase {
    Button uibtok;
    TextView uitxtr1, uititle;
    EditText uiedit1;
    TextView uitxt1;
    ImageView uiimgback;
    RelativeLayout uirlaytop;
    RelativeLayout uirlay1;
    TextView textView3;
    /**
     * Holds the request across the picker callback, the submit click and Sendask.
     */
    entuserlog mobj = new entuserlog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawcommunity);
        iniUI();
        changeUsize();
        bindEvent();

        // Default address sent when the picker is never used; selcity overwrites it.
        mobj.setPaddress("浙江-杭州");

        Button btn = (Button) findViewById(R.id.map_view);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent();
                it.setClass(Frmlawcommunity.this,GPSActivity.class);
                startActivity(it);
                // finish() right after startActivity removes this screen from the back stack, so
                // leaving the map does not return here.
                finish();
            }
        });
    }

    @Override
    public void iniUI() {
        uibtok = (Button) findViewById(R.id.uibtok);
        uitxtr1 = (TextView) findViewById(R.id.uitxtr1);
        uiedit1 = (EditText) findViewById(R.id.uiedit1);

        uitxt1 = (TextView) findViewById(R.id.uitxt1);
        uirlay1 = (RelativeLayout) findViewById(R.id.uirlay1);

        uititle = (TextView) findViewById(R.id.uititle);
        uiimgback = (ImageView) findViewById(R.id.uiimgback);
        uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);
        textView3 = (TextView) findViewById(R.id.textView3);

        // The tag starts at 0 so Drawcheck's (int) cast of it has a value; a picked id from
        // onActivityResult replaces it.
        uitxtr1.setTag(0);

    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeH(uibtok, 4.0f);
        mCsizeChange.ChangeH(uirlay1, 4.0f);


        mCsizeChange.ChangeTextsize(uibtok, CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay1, CDefine.F3);

        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);

        mCsizeChange.ChangeH(uiedit1, 10);

        mCsizeChange.ChangeH(uirlaytop, 4.0f);
        mCsizeChange.ChangeWH(uiimgback, 4.0f, 4.0f);
        mCsizeChange.ChangeTextsize(uitxt1, CDefine.F3);
        mCsizeChange.ChangeTextsize(textView3, CDefine.F3);

        uiimgback.setPadding(mar, mar, mar, mar);

        // uitxtr1 gets the right-arrow icon sized from mar.
        Drawright(mar, uitxtr1);
    }

    /**
     * 设置btn样式
     * @param isize
     * @param bt
     */
    void Drawcheck(int isize,TextView bt)
    {
        // Tag 0 draws the selno icon and any other value selok; both are isize square on the left,
        // padded by mar.
        if((int)bt.getTag() == 0)
        {
            Drawable drawable4 = getResources().getDrawable(R.drawable.selno);
            drawable4.setBounds(0, 0, isize,isize);
            bt.setCompoundDrawablePadding(mar);
            bt.setCompoundDrawables(drawable4, null, null, null);
        }
        else
        {
            Drawable drawable4 = getResources().getDrawable(R.drawable.selok);
            drawable4.setBounds(0, 0, isize,isize);
            bt.setCompoundDrawablePadding(mar);
            bt.setCompoundDrawables(drawable4, null, null, null);
        }
    }

    /**
     * 设置btn样式
     * @param isize
     * @param bt
     */
    void Drawright(int isize,TextView bt)
    {
            Drawable drawable4 = getResources().getDrawable(R.drawable.exlvright);
            // The arrow is half as wide as it is tall: for isize 20 the bounds are 10 by 20.
            drawable4.setBounds(0, 0, isize/2,isize);
            bt.setCompoundDrawablePadding(mar);
            bt.setCompoundDrawables(null, null, drawable4, null);
    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);
        uitxtr1.setOnClickListener(mclck);
        uibtok.setOnClickListener(mclck);
    }

    View.OnClickListener mclck = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back and address clicks skip the double-click check; only submit uses it.
            if (view.equals(uiimgback)) {
                finish();
                return;
            } else if (uitxtr1.equals(view)) {
                selcity();
                return;
            } else if (uibtok.equals(view)) {
                if (UItlcheck.bdoubleCheck(1000)) {
                    return;
                }

                String pcontent = uiedit1.getText().toString();
                // At least two characters are needed: "ab" passes, while a single character or
                // empty text is rejected without a request.
                if (pcontent.length() < 2) {
                    UitlUI.showShortMessage(mc, "内容必须两个字以上");
                    return;
                }
                mobj.setPdesc(pcontent);
                // The success text and finish() wait for the reply, in mchange.
                Sendask();
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.w("onActivityResult", requestCode + "" + "," + resultCode);
        if (resultCode == RESULT_OK){
            // Request 1000 returns a name and an id for the address label; the id becomes the tag,
            // 0 when the extra is missing.
            if (requestCode == 1000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr1.setText(pname);
                uitxtr1.setTag(id);
            } else if(requestCode == 9001){
                if (resultCode == RESULT_OK) {
                    Sendask();
                }
            }
        }

    }

    /**
     * Opens the picker with a preset province, city and district; only a confirmed selection
     * changes the label and mobj.
     */
    void selcity(){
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
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                // Each part is trimmed and joined with "-", giving for the presets "浙江省-杭州市-西湖区".
                uitxtr1.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
                mobj.setPaddress(province.trim() + "-" + city.trim() + "-" + district.trim());
            }
        });

    }

    /**
     * 发起询问
     */
    void Sendask(){
        // User id and nickname are copied on every call, so a resend after request 9001 carries
        // them too.
        mobj.setIduser(mentu.getId());
        mobj.setPnickname(mentu.getPname());
        List<String> strparms = new ArrayList<String>();
        strparms.add("cmd");
        strparms.add("jdata");
        // The reply is handled by mchange.
        Webapi.getInstance(strparms).doLinkWeb(mchange, "508", new Gson().toJson(mobj));
    }

    IuiChange mchange = new IuiChange() {

        // No progress indicator is shown while this request is in flight.
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", icmd+ result.toString());
            // Commands below 1 are ignored. Replies shorter than 3 characters are a network
            // failure; a count above 0 means the request is stored.
            if (icmd < 1) {
                return;
            }
            String strRet = result.toString();
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmlawcommunity.this, "网络失败");
                return;
            }
            try {
                // A reply that is not an object, or has no count, throws here; it is logged and
                // falls through to the failure message, as a count of 0 does.
                if (new JsonParser().parse(strRet).getAsJsonObject().get("count").getAsInt() > 0) {
                    UitlUI.showShortMessage(mc, "提交成功！请再次点击社区律师进入律师界面");
                    finish();
                    return;
                }
            } catch (RuntimeException e) {
                Log.w("outtt", e);
            }
            UitlUI.showShortMessage(mc, "提交失败");

        }
    };
}
