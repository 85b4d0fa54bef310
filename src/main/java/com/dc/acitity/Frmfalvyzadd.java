/*
 * Collects a new entfalvyz record from a form, uploads the chosen images and submits the record to
 * the server. mselected holds the chosen image paths and is shared by the picker result, the
 * thumbnail taps, bcheck and saveobj. On submit, saveobj copies the fields into mPublishInfo
 * through SetUI2data and validates them with bcheck. It then starts one myThread upload per image,
 * and a waiter thread joins them all before sending the JSON with command 502 on the main thread.
 * mchange shows a progress dialog for the request and passes the reply to handleSubmitResponse,
 * which closes the form only on success.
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

import com.dc.ent.entfalvyz;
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

public class Frmfalvyzadd extends Acitivitybase {

    FlowLayout mFlowLayout;
    EditText uiedit1, uiedit2, uiedit3, uiedit4, uiedit5, uiedit6, uiedit8, uiedit9;
    TextView uiinfo6, uiinfo7, uiinfob, uititle, uiright, uitxt1, uineed1, uineed2, uineed3, uineed4, uineed5;
    ImageView uiimgback, uiimgadd;
    RelativeLayout uirlaytop;
    ProgressDialog mProgressDialog;
    /**
     * Paths of the chosen images. onActivityResult replaces the whole list, a thumbnail tap
     * removes one entry, and bcheck and saveobj read it at submit time.
     */
    ArrayList<String> mselected = new ArrayList<>();
    /**
     * Eight form rows that changeUsize scales together; the uilayinfo7 row is the FlowLayout and
     * is held in mFlowLayout instead.
     */
    LinearLayout mlays[] = new LinearLayout[8];
    /**
     * Record being built. onCreate creates it holding only the user id, and SetUI2data then
     * overwrites its form fields on every submit attempt.
     */
    entfalvyz mPublishInfo;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UItlcheck.bdoubleCheck(1000L)) {
                return;
            }

            // tapping a selected thumbnail removes it from the selection
            if (v instanceof ImageView) {
                // Only the thumbnails built in onActivityResult are given a tag, which is their
                // file path. The back and add images therefore reach the branches below only as
                // long as they carry no tag.
                if (v.getTag() != null) {
                    String path = v.getTag().toString();
                    mFlowLayout.removeView(v);
                    mselected.remove(path);
                    return;
                }
            }

            if (uiimgback.equals(v)) {
                finish();
            } else if (uiright.equals(v)) {
                saveobj();
            } else if (uiimgadd.equals(v)) {
                // Passing mselected marks the current images as already chosen. The picker's
                // result, capped at 9 images, then replaces the list in onActivityResult rather
                // than adding to it.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false)  //设置是否单选
                        .setMaxSelectCount(9) // 图片的最大选择数量
                        .setSelected(mselected) // 把已选的图片传入默认选中。
                        .start(Frmfalvyzadd.this, REQUEST_CODE); // 打开相册
            }
        }
    };

    /**
     * Ties the picker launch to its result in onActivityResult, which ignores any other request
     * code.
     */
    static final int REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPublishInfo = new entfalvyz();
        // mentu is inherited from Acitivitybase; the user id is set once here and kept for every
        // submission made from this screen.
        mPublishInfo.setIduser(mentu.getId());
        setContentView(R.layout.activity_frmfalvyzadd);
        iniUI();
        changeUsize();
        bindEvent();
    }

    @Override
    public void iniUI() {
        uiedit1 = (EditText) findViewById(R.id.uiedit1);
        uiedit2 = (EditText) findViewById(R.id.uiedit2);
        uiedit3 = (EditText) findViewById(R.id.uiedit3);
        uiedit4 = (EditText) findViewById(R.id.uiedit4);
        uiedit5 = (EditText) findViewById(R.id.uiedit5);
        uiedit6 = (EditText) findViewById(R.id.uiedit6);
        uiedit8 = (EditText) findViewById(R.id.uiedit8);
        uiedit9 = (EditText) findViewById(R.id.uiedit9);

        mlays[0] = (LinearLayout) findViewById(R.id.uilayinfo1);
        mlays[1] = (LinearLayout) findViewById(R.id.uilayinfo2);
        mlays[2] = (LinearLayout) findViewById(R.id.uilayinfo3);
        mlays[3] = (LinearLayout) findViewById(R.id.uilayinfo4);
        mlays[4] = (LinearLayout) findViewById(R.id.uilayinfo5);
        mFlowLayout = (FlowLayout) findViewById(R.id.uilayinfo7);
        mlays[5] = (LinearLayout) findViewById(R.id.uilayinfo8);
        mlays[6] = (LinearLayout) findViewById(R.id.uilayinfo9);
        mlays[7] = (LinearLayout) findViewById(R.id.uilayinfoa);

        uiinfo6 = (TextView) findViewById(R.id.uiinfo6);
        uiinfo7 = (TextView) findViewById(R.id.uiinfo7);
        uineed1 = (TextView) findViewById(R.id.uineed1);
        uineed2 = (TextView) findViewById(R.id.uineed2);
        uineed3 = (TextView) findViewById(R.id.uineed3);
        uineed4 = (TextView) findViewById(R.id.uineed4);
        uineed5 = (TextView) findViewById(R.id.uineed5);
        uiimgadd = (ImageView) findViewById(R.id.uiimgadd);
        uitxt1 = (TextView) findViewById(R.id.uitxt1);
        uiinfob = (TextView) findViewById(R.id.uiinfob);
        uiright = (TextView) findViewById(R.id.uiok);
        uititle = (TextView) findViewById(R.id.uititle);
        uiimgback = (ImageView) findViewById(R.id.uiimgback);
        uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);
    }

    @Override
    public void changeUsize() {
        int ilen = mlays.length;
        for (int i = 0; i < ilen; i++) {
            mCsizeChange.ChangeH(mlays[i], 4.0F);
            mCsizeChange.ChangeTextsize(mlays[i], CDefine.F3);
        }
        mCsizeChange.ChangeTextsize(uiinfob, CDefine.F3);
        mCsizeChange.ChangeTextsize(uiinfo6, CDefine.F3);
        mCsizeChange.ChangeTextsize(uiinfo7, CDefine.F3);
        mCsizeChange.ChangeTextsize(uitxt1, CDefine.F4);
        mCsizeChange.ChangeTextsize(uineed1, CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed2, CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed3, CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed4, CDefine.F2);
        mCsizeChange.ChangeTextsize(uineed5, CDefine.F2);
        mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
        mCsizeChange.ChangeH(uirlaytop, 4.0F);
        mCsizeChange.ChangeWH(uiimgback, 4.0F, 4.0F);
        mCsizeChange.ChangeWH(uiimgadd, 8.0F, 8.0F);
        mCsizeChange.ChangeMargin(uiimgadd, 4, 4, 4, 4);
        uiimgback.setPadding(mar, mar, mar, mar);
    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(clickListener);
        uiright.setOnClickListener(clickListener);
        uiimgadd.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // When no data comes back, the previous selection and its thumbnails stay as they
            // were.
            if (data != null) {
                mselected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                // drop old thumbnails, keeping the add button as the last child
                int ic = mFlowLayout.getChildCount();
                if (ic > 1) {
                    // Removes child 0 exactly ic - 1 times, which assumes the add image is the
                    // last child. For example, with ic 4 (three thumbnails plus the add image), i
                    // runs 4, 3, 2, so the three thumbnails go and the add image stays.
                    for (int i = ic; i > 1; i--) {
                        mFlowLayout.removeViewAt(0);
                    }
                }
                for (int i = 0; i < mselected.size(); i++) {
                    mCsizeChange.ChangeWH(uiimgadd, 8.0F, 8.0F);
                    mCsizeChange.ChangeMargin(uiimgadd, 4, 4, 4, 4);

                    // Each thumbnail is a square of mar * 8 pixels, with mar * 2 margins on every
                    // side except the right; Picasso resizes the decoded bitmap to the same
                    // square.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mar * 8, mar * 8);
                    lp.setMargins(mar * 2, mar * 2, 0, mar * 2);

                    ImageView iv = new ImageView(this);
                    iv.setLayoutParams(lp);
                    iv.setTag(mselected.get(i));
                    iv.setBackgroundColor(Color.RED);

                    // Inserting at index 0 keeps the add image last but shows the images in
                    // reverse order: a selection A, B, C appears as C, B, A.
                    mFlowLayout.addView(iv, 0);
                    Picasso.with(this).load(new File(mselected.get(i))).resize(mar * 8, mar * 8).into(iv);
                    iv.setOnClickListener(clickListener);
                }
            }
        }
    }

    void SetUI2data() {
        mPublishInfo.setPname(uiedit1.getText().toString());
        mPublishInfo.setPcode(uiedit2.getText().toString());
        mPublishInfo.setPaddress(uiedit3.getText().toString());
        // bcheck rejects any phone value below 10, and that includes 0L, the value passed here as
        // str2long's second argument.
        long ltel = UitlTran.str2long(uiedit4.getText().toString(), 0L);
        mPublishInfo.setPtel(ltel);
        mPublishInfo.setPtitle(uiedit5.getText().toString());
        mPublishInfo.setPdesc(uiedit6.getText().toString());
        mPublishInfo.setPtoname(uiedit8.getText().toString());
        int pmoney = UitlTran.str2int(uiedit9.getText().toString(), 0);
        mPublishInfo.setPmoney(pmoney);
        // pmoneybzj is set to five times pmoney, so 200 gives 1000.
        mPublishInfo.setPmoneybzj(pmoney * 5);
    }

    /**
     * Holds the reason for the first check in bcheck that failed; saveobj shows it, and it only
     * has meaning right after bcheck returns false.
     */
    String msg = "";

    /**
     * Checks run in a fixed order: images, applicant name, target name, then phone. The first
     * failure sets msg and stops, so the user sees one problem at a time. The name checks call
     * length() on the getters, so SetUI2data must run before this method.
     */
    boolean bcheck() {
        if (mselected.size() < 1) {
            msg = "没有图片凭证";
            return false;
        }

        if (mPublishInfo.getPname().length() < 1) {
            msg = "没有申请人姓名";
            return false;
        }

        if (mPublishInfo.getPtoname().length() < 1) {
            msg = "没有维权对象";
            return false;
        }

        if (mPublishInfo.getPtel() < 10L) {
            msg = "没有手机号";
            return false;
        }
        return true;
    }

    void saveobj() {
        SetUI2data();
        if (!bcheck()) {
            UitlUI.showShortMessage(this, msg);
            return;
        }

        // All files of one submission share the prefix id_millis, followed by the index and the
        // original suffix (dot included) with no separator. For example, id 7 at millis 5000 with
        // a second image b.jpg gives 7_50001.jpg. pimgs joins all the names with commas and leaves
        // no trailing comma.
        int ilen = mselected.size();
        long timg = System.currentTimeMillis();
        String fileto = mentu.getId() + "_" + timg;
        String imgs = "";
        final ArrayList<myThread> ups = new ArrayList<>();
        for (int i = 0; i < ilen; i++) {
            String fileName = mselected.get(i);
            String suffix = fileName.substring(fileName.lastIndexOf("."));
            // Uploads start in parallel; the record is submitted once all of them have succeeded.
            // The names in pimgs are fixed before any upload finishes.
            myThread p = new myThread(fileName, fileto + i + suffix);
            p.start();
            ups.add(p);
            imgs += fileto + i + suffix;
            if (i < ilen - 1) {
                imgs += ",";
            }
        }
        mPublishInfo.setPimgs(imgs);

        Gson gs = new Gson();
        // The record is serialized here, before any upload finishes, so pimgs names every file
        // whatever the upload outcome; the waiter thread decides whether the record is sent at
        // all.
        final String jdata = gs.toJson(mPublishInfo);
        final ArrayList<String> strparms = new ArrayList<>();
        strparms.add("cmd");
        strparms.add("jdata");
        // Joins the uploads in start order on a background thread so the main thread never blocks.
        // bok stays true only if every upload reports msuccess 1, and an interrupt abandons the
        // submission without showing any message.
        new Thread() {
            @Override
            public void run() {
                boolean bok = true;
                for (myThread up : ups) {
                    try {
                        up.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                    bok = bok && up.msuccess == 1;
                }
                final boolean bsend = bok;
                // The request and the failure message go through runOnUiThread because the waiter
                // runs off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bsend) {
                            Webapi mWebapi = Webapi.getInstance(strparms);
                            mWebapi.doLinkWeb(mchange, "502", jdata);
                        } else {
                            UitlUI.showShortMessage(Frmfalvyzadd.this, "图片上传失败");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Runs a single upload of mfile under the name mfileto, with the prefix gltb/jtwq/. msuccess
     * starts at 0 and takes whatever success value the callback reports; the waiter reads it only
     * after join.
     */
    class myThread extends Thread {
        String mfile = "";
        String mfileto = "";
        int msuccess = 0;

        public myThread(String f, String to) {
            mfile = f;
            mfileto = to;
        }

        @Override
        public void run() {
            upfiles_ypy upfiles_ypyup=new upfiles_ypy(mfile,"gltb/jtwq/",mfileto);
            upfiles_ypyup.doupload(new upfiles_ypy.imgresult() {
                @Override
                public void upImgBack(int success, String img) {
                    msuccess = success;
                }
            });
        }
    }

    IuiChange mchange = new IuiChange() {
        @Override
        public void preUiChange() {
            // The dialog is shown before the request, and lateUiChange dismisses and clears it
            // first thing, so it closes even for replies that are ignored or failed.
            mProgressDialog = UitlUI.showProgress(Frmfalvyzadd.this, "提交中");
        }

        @Override
        public void lateUiChange(Object result, int icmd) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            Log.w("outtt", icmd + result.toString());
            if (icmd < 1) {
                return;
            }
            String strRet = result.toString();
            // A reply under 3 characters counts as a network failure; only icmd 502, the code
            // saveobj sends, reaches handleSubmitResponse.
            if (strRet == null || strRet.length() < 3) {
                UitlUI.showShortMessage(Frmfalvyzadd.this, "网络失败");
                return;
            }

            if (502 == icmd) {
                handleSubmitResponse(strRet);
            }
        }
    };

    void handleSubmitResponse(String result) {
        JsonParser parser = new JsonParser();
        int ilen;
        try {
            JsonObject js = parser.parse(result).getAsJsonObject();
            ilen = js.get("count").getAsInt();
        } catch (RuntimeException e) {
            ilen = 0;
        }
        // Only a count of exactly 1 is success; a reply that is not JSON with a count is 0. The form stays open otherwise, so the user can
        // submit again.
        if (ilen == 1) {
            UitlUI.showShortMessage(this, "成功提交");
            finish();
        } else {
            UitlUI.showShortMessage(this, "失败");
        }
    }
}
