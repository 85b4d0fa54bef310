/*
 * Shared base for the app's screens. onCreate hides the title bar, builds mCsizeChange from the
 * display's pixel size and copies its m_mar into mar, then loads the stored user into mentu and,
 * when one exists, copies its id into the application object's uid. Subclasses call iniUI,
 * changeUsize and bindEvent in that order after setting their layout. domsg routes incoming
 * message lists to the open Frmaskeach screen, or starts one.
 */
package com.dc.acitity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.dc.ent.entzixun;
import com.dc.ent.lawuser;
import com.dc.globle.Myapplication;
import com.dc.globle.Sharexml;
import com.dc.size.CsizeChange;

import java.util.List;

public abstract class Acitivitybase extends AppCompatActivity {
    protected CsizeChange mCsizeChange;
    protected Context mc;
    protected String mytag;
    public int mar;
    public lawuser mentu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置窗体显示方式
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // 调整UI的大小
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Built from the real width and height in pixels, so scaled sizes and mar follow the
        // device screen.
        mCsizeChange = CsizeChange.getinstance(metric.widthPixels,
                metric.heightPixels);
        mar = mCsizeChange.m_mar;

        mc=this;
        mytag=toString();

        // Null when no user is stored; Frmaskeach.Sendmsg reads mentu without a null check, so
        // that screen expects a stored user.
        mentu=Sharexml.getInstance(this).Getuser();
        Myapplication my=(Myapplication)getApplication();
        if(mentu!=null){
            my.uid=mentu.getId();
        }
    }

    public abstract void iniUI();

    public abstract void changeUsize();

    public abstract void bindEvent();

    /**
     * msg must hold at least one element when no Frmaskeach is open, since its first entry
     * supplies the thread id for the new screen.
     */
    public void domsg(List<entzixun> msg){
        Log.w("tttafa", "haha111");
        // sFrmaskeach is set in Frmaskeach.onCreate and cleared in its onDestroy, so it is
        // non-null only while that screen exists.
        if(Frmaskeach.sFrmaskeach!=null){
            Frmaskeach.sFrmaskeach.addmsg(msg);
        }else {
            long idfather=msg.get(0).getIdfather();
            Intent iv=new Intent(Acitivitybase.this,Frmaskeach.class);
            iv.putExtra("idfather",idfather);
            startActivity(iv);
            Log.w("tttafa","22");
        }
    }
}
