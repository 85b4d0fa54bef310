/*
 * Splash screen that goes fullscreen and sends command 201 at once. After 300 ms it sends command
 * 108 with itype 1, then finishes itself. A shared callback parses each reply as JSON. A 201 reply
 * with a positive count stores its data in Sharexml. A 108 reply is checked against the installed
 * version, which opens either UpdateActivity or Frmmaindesk.
 */
package com.dc.ltbqt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dc.acitity.Frmmaindesk;
import com.dc.acitity.UpdateActivity;
import com.dc.constant.Common;
import com.dc.ent.apk;
import com.dc.globle.Sharexml;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //这样写可以隐藏actionbar 等于getSupportActionBar().hide();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        getdatas();
        new Handler().postDelayed(new Runnable(){
            public void run() {
                getapkonlineversion();
                // The activity finishes as soon as the 108 request is sent; the reply still
                // reaches mchange, which starts the next screen.
                finish();
            }
        }, 300);
    }

    IuiChange mchange = new IuiChange() {
        @Override
        public void preUiChange() {

        }
        //由于是异步交互，故需要增加监听
        @Override
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", icmd + result.toString());

            // When a request had no "cmd" name, Http_syn_post reports -1 and the reply is ignored
            // here.
            if (icmd < 1) return;
            String strRet = result.toString();
            //先验证格式
            JsonObject js = new JsonParser().parse(strRet).getAsJsonObject();
            // count is read from every reply, including the error string from Http_syn_post. That
            // string's count is -1, so a failed 201 stores nothing.
            int ilen = js.get("count").getAsInt();
            if (201 == icmd && ilen > 0) {
                Sharexml.getInstance(MainActivity.this).SetlayType(js.get("data").toString());
            }

            if (108 == icmd) {
                do108(strRet);
            }
        }
    };


    /**
     * 获取列表信息
     */

    void getdatas() {
        List<String> strparms = new ArrayList<String>();
        strparms.add("cmd");

        Webapi.getInstance(strparms).doLinkWeb(mchange, "201");
    }

    /**
     * 获取服务器上版本
     */
    void getapkonlineversion() {
        List<String> strparms = new ArrayList<String>();
        strparms.add("cmd");
        strparms.add("itype");
        Webapi.getInstance(strparms).doLinkWeb(mchange, "108", "1");
    }

    void do108(String result) {

        JsonObject js = new JsonParser().parse(result).getAsJsonObject();

        JsonArray datajsons = js.getAsJsonArray("data");//获取相应的json数组集合
        // 出错时服务器不返回版本数据
        if (datajsons == null || datajsons.size() == 0) {
            return;
        }
        // Only the first element of the data array is used as the server version.
        apk objmsg2 = new Gson().fromJson(datajsons.get(0), apk.class);
        System.out.println(objmsg2.getVersion());

        System.out.println(Common.getVersion(this));
        // If data was missing or empty, the method has already returned, so neither screen opens
        // after this splash finishes.
        int i = Common.compareVersion(Common.getVersion(this), objmsg2.getVersion());
        System.out.println(i);
        if (i<0){
            Intent ivt = new Intent(this, UpdateActivity.class);
            startActivity(ivt);
        }else
        {
            Intent ivt = new Intent(this, Frmmaindesk.class);
            startActivity(ivt);
        }

    }




}
