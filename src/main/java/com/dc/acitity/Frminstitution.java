/*
 * Collects a free-text request and an address, then submits them as one JSON-encoded entuserlog
 * under command 508. mobj gathers the fields over time: onCreate sets a default address, the city
 * picker sets both the address label and mobj's address, and a result for request 1000 sets only
 * the label and its tag. The OK button stores the description, and Sendask adds the user's id and
 * nickname just before sending. mchange reads the reply's count, closing the screen on success and
 * otherwise showing a failure message, while a result for request 9001 resends the same mobj.
 */
package com.dc.acitity;

import android.app.Activity;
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
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.ArrayList;
import java.util.List;

public class Frminstitution extends Acitivitybase {
    ImageView uiimgback;
    TextView uititle, uitxt1, uitxtr1;
    EditText uiedit1;
    Button uibtok;
    RelativeLayout uirlay1;
    RelativeLayout uirlaytop;
    /**
     * mobj is built once per screen, so values from earlier picks and submits stay in it for later
     * sends.
     */
    entuserlog mobj=new entuserlog();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution);
        iniUI();
        changeUsize();
        bindEvent();
        // This is the default address sent if the picker is never used; the uitxtr1 label is left
        // as the layout set it.
        mobj.setPaddress("浙江-杭州");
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
        // Tag 0 is the unchecked state that Drawcheck reads. onActivityResult replaces it with the
        // id from a request-1000 result.
        uitxtr1.setTag(0);
    }

    @Override
    public void changeUsize() {
        mCsizeChange.ChangeH(uibtok, 4);
        mCsizeChange.ChangeH(uirlay1, 4);
        mCsizeChange.ChangeTextsize(uibtok, CDefine.F3);
        mCsizeChange.ChangeTextsize(uirlay1, CDefine.F3);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uiedit1, 10);
        mCsizeChange.ChangeH(uirlaytop, 4);
        mCsizeChange.ChangeWH(uiimgback, 4, 4);
        mCsizeChange.ChangeTextsize(uitxt1, CDefine.F3);
        uiimgback.setPadding(mar, mar, mar, mar);
        Drawright(mar,uitxtr1);

    }

    /**
     * Uses the selno icon when the tag is 0 and selok otherwise, drawn as an isize square left of
     * the text. The tag must hold an Integer, or the cast fails.
     */
    void Drawcheck(int isize, TextView bt) {
        if ((int) (bt.getTag()) == 0) {
            Drawable drawable4 = getResources().getDrawable(R.drawable.selno);
            drawable4.setBounds(0, 0, isize, isize);
            bt.setCompoundDrawablePadding(mar);  //设置图片和text之间的间距
            bt.setCompoundDrawables(drawable4, null, null, null);
        } else {
            Drawable drawable4 = getResources().getDrawable(R.drawable.selok);
            drawable4.setBounds(0, 0, isize, isize);
            bt.setCompoundDrawablePadding(mar);  //设置图片和text之间的间距
            bt.setCompoundDrawables(drawable4, null, null, null);
        }
    }
    /**
     * Places the exlvright arrow to the right of the text, half as wide as it is tall. changeUsize
     * passes mar, which gives an icon mar/2 wide and mar high.
     */
    void Drawright(int isize, TextView bt) {

            Drawable drawable4 = getResources().getDrawable(R.drawable.exlvright);
            drawable4.setBounds(0, 0, isize/2, isize);
            bt.setCompoundDrawablePadding(mar);  //设置图片和text之间的间距
            bt.setCompoundDrawables(null,null, drawable4, null);

    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(clickListener);
        uitxtr1.setOnClickListener(clickListener);
        uibtok.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v.equals(uiimgback)) {
                finish();
            }
          else if(uitxtr1.equals(v)){
              selcity();
          }
          else if(uibtok.equals(v)){
              // Only the submit path checks UItlcheck.bdoubleCheck(1000), so back and picker
              // clicks are not filtered by it.
              if (UItlcheck.bdoubleCheck(1000))
                  return;
              String pcontent=uiedit1.getText().toString();
              // Text under 2 characters is rejected with a message, and nothing is sent; a single
              // character stops here.
              if(pcontent.length()<2){
                  UitlUI.showShortMessage(mc,"内容必须两个字以上");
              return;
              }
            mobj.setPdesc(pcontent);
            // Sendask only starts the request. mchange reports the reply and closes the screen
            // once the server has stored the request.
            Sendask();
          }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("onActivityResult", requestCode + "," + resultCode);
        // Only RESULT_OK results are used. Request 1000 supplies a name and an id for the address
        // label, with the id defaulting to 0, and request 9001 resends mobj as it stands.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                String pname = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                uitxtr1.setText(pname);
                uitxtr1.setTag(id);

            } else if (requestCode == 9001) {
                if (resultCode == RESULT_OK) {
                    Sendask();
                }
            }
        }
    }

    /**
     * The picker opens on the preset province, city and district, and only the province wheel is
     * cyclic.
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
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                // citySelected is read at indexes 0 to 2, each part is trimmed, and the parts are
                // joined with "-", so the preset choice becomes 浙江省-杭州市-西湖区. The same string goes
                // to the label and to mobj's address.
                uitxtr1.setText(province.trim() + "-" +  city.trim() + "-" +  district.trim());
                mobj.setPaddress(province.trim() + "-" +  city.trim() + "-" +  district.trim());
            }
        });

    }
    /**
     * User fields are copied from mentu at send time, so a 9001 resend also carries the current
     * user. The whole mobj is serialized with Gson as the jdata value.
     */
    void Sendask() {
        mobj.setIduser(mentu.getId());
        mobj.setPnickname(mentu.getPname());
        List<String> strparms = new ArrayList<String>();
        strparms.add("cmd");
        strparms.add("jdata");
        Webapi.getInstance(strparms).doLinkWeb(mchange, "508", new Gson().toJson(mobj));
    }

    IuiChange mchange = new IuiChange() {
        @Override
        public void preUiChange() {

        }

        @Override
        public void lateUiChange(Object o, int icmd) {
            Log.w("outtt", icmd + o.toString());
            if (icmd < 1)
                return;
            String strRet = o.toString();
            // A reply of 3 or more characters is read; a count above 0 means the request is stored.
            if (strRet != null && strRet.length() >= 3) {
                // A reply that is not JSON, or that lacks an integer count, is logged and falls
                // through to the same failure message as a count of 0 or less.
                try {
                    if (new JsonParser().parse(strRet).getAsJsonObject().get("count").getAsInt() > 0) {
                        UitlUI.showShortMessage(mc, "提交成功！请再次点击社区律师进入律师界面");
                        finish();
                        return;
                    }
                } catch (RuntimeException e) {
                    Log.w("outtt", e);
                }
                UitlUI.showShortMessage(mc, "提交失败");
            } else {
                UitlUI.showShortMessage(Frminstitution.this, "网络失败");
            }
        }
    };

}
