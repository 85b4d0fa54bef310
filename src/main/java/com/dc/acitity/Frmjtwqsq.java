/*
 * Collects a request form with eight text fields, a target name taken from the starting intent,
 * and up to nine photos picked with ImageSelector and shown as tappable thumbnails in a
 * FlowLayout. On submit, the inputs are copied into the shared mTaskEntity, checked by bcheck, and
 * one myThread upload is started per photo under names built from the user id, a millisecond time
 * and the index. A waiter thread joins the uploads and, back on the UI thread, sends command 501
 * with the entity as JSON. The reply reaches mchange, which passes it to handleSubmitResult to
 * close the screen on success.
 */
package com.dc.acitity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ent.entjitiwq;
import com.dc.globle.UItlcheck;
import com.dc.globle.UitlTran;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.view.FlowLayout;
import com.dc.youpaiyun.upfiles_ypy;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Frmjtwqsq extends Acitivitybase {

    TextView uiok;
    EditText uiedit9,uiedit8,uiedit6,uiedit5,uiedit4,uiedit3,uiedit1,uiedit2;
    FlowLayout mFlowLayout;

    /**
     * Eight input rows, resized together in changeUsize; the photo row is the FlowLayout and is
     * held apart from this array.
     */
    LinearLayout []mlays=new LinearLayout[8];
    ImageView uiimgback,uiimgadd;
    RelativeLayout uirlaytop;
    TextView uitxt1,uiinfob,uititle,uiinfo6,uiinfo7,uineed1,uineed2,uineed3,uineed4,uineed5;

    /**
     * Matched in onActivityResult to recognise the result of the ImageSelector started from
     * onClick.
     */
    static final int REQUEST_CODE=123;
    ArrayList<String> mselected=new ArrayList<>();//包含已经选择的图片路径，下次要选择
    /**
     * Shared by SetUI2data, bcheck and saveobj, so it always reflects the last copy of the form.
     */
    entjitiwq mTaskEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before iniUI, which copies getPtoname() into uiedit8.
        mTaskEntity=new entjitiwq();
        mTaskEntity.setIduser(mentu.getId());

        String ptoname=getIntent().getStringExtra("ptoname");
        // A missing "lid" extra gives 0 as the parent id.
        long idfrom=getIntent().getLongExtra("lid",0);
        mTaskEntity.setIdfather(idfrom);
        mTaskEntity.setPtoname(ptoname);

        setContentView(R.layout.activity_jtwqsq);
        iniUI();
        changeUsize();
        bindEvent();
    }

    @Override
    public void iniUI() {

        uiok=(TextView)findViewById(R.id.uiok);
        uiedit9=(EditText)findViewById(R.id.uiedit9);
        uiedit8=(EditText)findViewById(R.id.uiedit8);
        uiedit6=(EditText)findViewById(R.id.uiedit6);
        uiedit5=(EditText)findViewById(R.id.uiedit5);
        uiedit4=(EditText)findViewById(R.id.uiedit4);
        uiedit3=(EditText)findViewById(R.id.uiedit3);
        uiedit1=(EditText)findViewById(R.id.uiedit1);
        uiedit2=(EditText)findViewById(R.id.uiedit2);

        mlays[0]=(LinearLayout)findViewById(R.id.uilayinfo1);
        mlays[1]=(LinearLayout)findViewById(R.id.uilayinfo2);
        mlays[2]=(LinearLayout)findViewById(R.id.uilayinfo3);
        mlays[3]=(LinearLayout)findViewById(R.id.uilayinfo4);
        mlays[4]=(LinearLayout)findViewById(R.id.uilayinfo5);
        mFlowLayout=(FlowLayout)findViewById(R.id.uilayinfo7);
        mlays[5]=(LinearLayout)findViewById(R.id.uilayinfo8);
        mlays[6]=(LinearLayout)findViewById(R.id.uilayinfo9);
        mlays[7]=(LinearLayout)findViewById(R.id.uilayinfoa);

        uiinfo6=(TextView)findViewById(R.id.uiinfo6);
        uiinfo7=(TextView)findViewById(R.id.uiinfo7);

        uineed1=(TextView)findViewById(R.id.uineed1);
        uineed2=(TextView)findViewById(R.id.uineed2);
        uineed3=(TextView)findViewById(R.id.uineed3);
        uineed4=(TextView)findViewById(R.id.uineed4);
        uineed5=(TextView)findViewById(R.id.uineed5);



        uiimgadd=(ImageView)findViewById(R.id.uiimgadd);
        uitxt1=(TextView)findViewById(R.id.uitxt1);
        uiinfob=(TextView)findViewById(R.id.uiinfob);

        uititle=(TextView)findViewById(R.id.uititle);
        uiimgback=(ImageView)findViewById(R.id.uiimgback);
        uirlaytop=(RelativeLayout) findViewById(R.id.uirlaytop);

        // Prefills the target field; SetUI2data reads it back, so an edit by the user replaces the
        // intent value.
        uiedit8.setText(mTaskEntity.getPtoname());
    }

    @Override
    public void changeUsize() {
        int ilen=mlays.length;
        for(int i=0;i<ilen;i++)
        {
            mCsizeChange.ChangeH(mlays[i],4);
            mCsizeChange.ChangeTextsize(mlays[i],CDefine.F3);
        }
        mCsizeChange.ChangeTextsize(uiinfob,CDefine.F3);
        mCsizeChange.ChangeTextsize(uiinfo6,CDefine.F3);
        mCsizeChange.ChangeTextsize(uiinfo7,CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt1,CDefine.F4);
        mCsizeChange.ChangeTextsize(uineed1,CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed2,CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed3,CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed4,CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed5,CDefine.F2);

        mCsizeChange.ChangeTextsize(uititle,CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop,4.0f);
        mCsizeChange.ChangeWH(uiimgback,4.0f,4.0f);

        mCsizeChange.ChangeWH(uiimgadd, 8.0f, 8.0f);
        mCsizeChange.ChangeMargin(uiimgadd, 4, 4, 4, 4);



        // mar comes from Acitivitybase; the same unit sizes the thumbnails built in
        // onActivityResult.
        uiimgback.setPadding(mar,mar,mar,mar);
    }

    @Override
    public void bindEvent() {

        uiimgback.setOnClickListener(mclck);
        uiok.setOnClickListener(mclck);
        uiimgadd.setOnClickListener(mclck);
    }

    View.OnClickListener mclck=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When UItlcheck.bdoubleCheck(1000) reports a repeat, the click is dropped before any
            // branch, thumbnail taps included.
            if(UItlcheck.bdoubleCheck(1000))
            {
                return;
            }

            // Thumbnails carry their file path as tag; removing it from mselected keeps that photo
            // out of the next picker preselection and out of the uploads in saveobj.
            if(view instanceof ImageView && view.getTag()!=null)
            {
                //需要删除的
                String path=view.getTag().toString();
                mFlowLayout.removeView(view);
                mselected.remove(path);
                return;
            }

            if(uiimgback.equals(view))
            {
                finish();
                return;
            }
            else if(uiok.equals(view))
            {
                saveobj();
                return;
            }
            else if(uiimgadd.equals(view))
            {
                // Passing mselected preselects the current photos, so the returned list replaces
                // the old one instead of adding to it.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(9)
                        .setSelected(mselected)
                        .start(Frmjtwqsq.this, REQUEST_CODE);
            }


        }
    };

    /**
     * 接收用户选择的图片，生成图片列表
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; any result that carries data rebuilds the thumbnails.
        if (requestCode == REQUEST_CODE && data != null) {

            mselected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);

            // Keeps only the last child, the add button, since thumbnails are always inserted at
            // index 0: with 3 thumbnails and the button, ic is 4 and index 0 is removed three
            // times.
            int ic=mFlowLayout.getChildCount();
            if(ic>1)
            {
                for(int i=ic;i>1;i--)
                {
                    mFlowLayout.removeViewAt(0);
                }
            }
            {
                for(int i=0;i<mselected.size();i++)
                {
                    ImageView iv;
                    mCsizeChange.ChangeWH(uiimgadd, 8.0f, 8.0f);
                    mCsizeChange.ChangeMargin(uiimgadd, 4, 4, 4, 4);
                    // Each thumbnail is mar*8 square with mar*2 margins on left, top and bottom;
                    // for mar = 10 that is an 80 px view with 20 px gaps.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mar*8,mar*8);
                    lp.setMargins(mar*2, mar*2, 0, mar*2);
                    iv = new ImageView(this);
                    iv.setLayoutParams(lp);
                    // The tag is the path that onClick later removes from mselected.
                    iv.setTag(mselected.get(i));
                    iv.setBackgroundColor(Color.RED);
                    // Inserting at 0 keeps the add button last but shows the photos in reverse of
                    // mselected order.
                    mFlowLayout.addView(iv,0);
                    // Picasso decodes the file down to the thumbnail size before showing it.
                    Picasso.with(this)
                            .load(new File(mselected.get(i)))
                            .resize(mar*8, mar*8)
                            .into(iv);
                    // Thumbnails share mclck, which removes them when tapped.
                    iv.setOnClickListener(mclck);
                }

            }


        }
    }



    /**
     * Copies every input into mTaskEntity; saveobj calls it before bcheck because bcheck reads the
     * entity, not the views.
     */
    void SetUI2data()
    {
        mTaskEntity.setPname(uiedit1.getText().toString());
        mTaskEntity.setPcode(uiedit2.getText().toString());
        mTaskEntity.setPaddress(uiedit3.getText().toString());
        // The phone number is kept as a long; bcheck later rejects any value below 10.
        long ltel = UitlTran.str2long(uiedit4.getText().toString(), 0);
        mTaskEntity.setPtel(ltel);

        mTaskEntity.setPtitle(uiedit5.getText().toString());
        mTaskEntity.setPdesc(uiedit6.getText().toString());
        mTaskEntity.setPtoname(uiedit8.getText().toString());
        int pmoney= UitlTran.str2int(uiedit9.getText().toString(), 0);
        mTaskEntity.setPmoney(pmoney);
        // The deposit value is fixed at 200000 whatever the form holds.
        mTaskEntity.setPmoneybzj(200000);

    }



    /**
     * 检查数据
     * @return
     */
    String msg="";
    /**
     * Checks in a fixed order and stops at the first failure, leaving its reason in msg for
     * saveobj to show: photos, applicant name, target name, then phone.
     */
    boolean bcheck()
    {
        if(mselected.size()<1)
        {
            msg="没有图片凭证";
            return false;
        }

        if(mTaskEntity.getPname().length()<1)
        {
            msg="没有申请人姓名";
            return false;
        }
        if(mTaskEntity.getPtoname().length()<1)
        {
            msg="没有维权对象";
            return false;
        }
        // Only the value is compared, not its length: 12345 passes, while 9 or 0 fail.
        if(mTaskEntity.getPtel()<10)
        {
            msg="没有手机号";
            return false;
        }

        return true;

    }

    /**
     * Opened in mchange.preUiChange and closed at the start of lateUiChange.
     */
    ProgressDialog mProgressDialog;
    /**
     * Reads the fields, validates them, starts one upload per image, then sends the JSON with the
     * comma-joined upload names once every upload has succeeded.
     */
    void saveobj()
    {

        // SetUI2data must run first, since bcheck reads the entity it fills.
        SetUI2data();
        if(bcheck()==false)
        {
            UitlUI.showShortMessage(this,msg);
            return;
        }

        int ilen=mselected.size();
        // 文件名: 用户ID_时间ms + 序号 + 后缀
        long timg=System.currentTimeMillis();
        // Names are built locally so the JSON can list them before any upload ends: user 42 at
        // time 5000 gives fileto "42_5000", and photo 0 with suffix ".jpg" becomes "42_50000.jpg".
        String fileto=mentu.getId()+"_"+timg;
        String imgs="";
        final List<myThread> ups=new ArrayList<>();

        for (int i=0;i<ilen;i++)
        {
            String fileName=mselected.get(i);
            // The suffix keeps the dot, e.g. ".png".
            String suffix=fileName.substring(fileName.lastIndexOf("."));
            // The submit call at the end of this method waits for each of these uploads.
            myThread up=new myThread(fileName,fileto+i+suffix);
            up.start();
            ups.add(up);

            // For two photos imgs becomes "42_50000.jpg,42_50001.png", with no trailing comma.
            imgs+=fileto+i+suffix;
            if(i<ilen-1)
            {
                imgs+=",";
            }
        }
        mTaskEntity.setPimgs(imgs);
        // Serialised now, on the UI thread, so later edits to the form do not change what is sent.
        final String jdata=new Gson().toJson(mTaskEntity);

        // doLinkWeb is given the values "501" and jdata in the same order as these names.
        final List<String> strparms=new ArrayList<>() ;
        strparms.add("cmd");
        strparms.add("jdata");
        // 501 goes out once every upload has ended, and only when the store took each file.
        new Thread() {
            @Override
            public void run() {
                boolean bok = true;
                // Every upload is joined even after one fails, since bok stays false once it is
                // false.
                for (myThread up : ups) {
                    try {
                        up.join();
                    } catch (InterruptedException e) {
                        // An interrupt ends the waiter quietly: nothing is sent and no message is
                        // shown.
                        return;
                    }
                    bok = bok && up.msuccess == 1;
                }
                final boolean bsend = bok;
                // The toast and mchange's progress dialog need the UI thread, so the outcome is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bsend) {
                            Webapi.getInstance(strparms).doLinkWeb(mchange, "501", jdata);
                        } else {
                            UitlUI.showShortMessage(Frmjtwqsq.this, "图片上传失败");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Uploads one file into "gltb/jtwq/" under the given name and keeps the result in msuccess.
     */
    class myThread extends Thread{
        /**
         * Set by the constructor: the local path to read and the target file name.
         */
        String mfile="";
        String mfileto="";
        /**
         * Stays 0 unless the upload callback reports a value; the waiter in saveobj treats
         * anything but 1 as a failure.
         */
        int msuccess=0;

        public myThread(String f, String to) {
            mfile = f;
            mfileto = to;
        }

        @Override
        public void run() {

            //又拍云
            upfiles_ypy upfiles_ypyup = new upfiles_ypy(mfile,"gltb/jtwq/", mfileto);
            // The callback stores its success code in msuccess, which the waiter reads only after
            // join returns.
            upfiles_ypyup.doupload(new upfiles_ypy.imgresult(){
                                       @Override
                                       public void upImgBack(int success, String url) {
                                           msuccess=success;
                                       }
                                   }
            );

        }
    }



    IuiChange mchange = new IuiChange() {

        @Override
        public void preUiChange() {
            // Kept in mProgressDialog so lateUiChange can close it.
            mProgressDialog = UitlUI.showProgress(Frmjtwqsq.this, "提交中");
        }
        @Override
        public void lateUiChange(Object result, int icmd) {
            // Closing first means the dialog goes away on every path below, ignored commands
            // included.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            Log.w("outtt", icmd+ result.toString());
            // Commands below 1 are ignored, and replies shorter than 3 characters count as a
            // network failure.
            if (icmd < 1) {
                return;
            }
            String strRet = result.toString();
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmjtwqsq.this, "网络失败");
                return;
            }
            // Only command 501 is handled here.
            if(501==icmd)
            {
                handleSubmitResult(strRet);
            }
        }
    };

    /**
     * 处理提交结果
     * @param result    接口结果
     */
    void handleSubmitResult(String result)
    {
        // The reply must be a JSON object with an integer "count"; any other reply counts as 0.
        // Only a count of exactly 1 counts as success and closes the screen.
        JsonParser parser = new JsonParser();
        int k;
        try {
            // For example {"count":1} gives 1 and closes the screen, {"count":2} shows the failure
            // text, and "[]" throws at getAsJsonObject, which is caught as 0.
            JsonObject retobj = parser.parse(result).getAsJsonObject();
            k = retobj.get("count").getAsInt();
        } catch (RuntimeException e) {
            k = 0;
        }
        if(k == 1)
        {
            UitlUI.showShortMessage(this,"成功提交");
            finish();
        }
        else
        {
            UitlUI.showShortMessage(this,"失败");
        }
    }

}
