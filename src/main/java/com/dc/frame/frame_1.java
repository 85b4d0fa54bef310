/*
 * A home-screen fragment with five feature entries, an "ask" entry, an auto-rotating image
 * carousel with indicator dots, and a chained web lookup that ends on a lawyer detail screen.
 * onCreateView runs iniUI, changeUsize, bindEvent, iniAnim and Createfilter in that order: later
 * steps use the views found by iniUI, and Createfilter needs the animations loaded by iniAnim.
 * Touches and swipes pause the carousel, and the shared mHandler posts mrauable to restart it 5000
 * ms later. The lookup calls Webapi with command 241 and the user id; mchange sends each reply to
 * do241, do242 or do243, and each of those starts the next request or the final activity.
 */
package com.dc.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.acitity.Frmaskmain;
import com.dc.acitity.Frmchoose;
import com.dc.acitity.Frmfalvyz;
import com.dc.acitity.Frmjtweiquan;
import com.dc.acitity.Frmlawgroup;
import com.dc.acitity.Frmlawsearch;
import com.dc.acitity.Frmlogin;
import com.dc.acitity.Frmzjworkg;
import com.dc.ent.entlawlog;
import com.dc.ent.entuserlog;
import com.dc.ent.lawuser;
import com.dc.globle.Sharexml;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.view.TextviewRun;
import com.dc.view.myViewFlipper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class frame_1 extends framebase{
    View m_root;
    TextView uixt1,uixt2,uixt3,uixt4,uixt5;
    LinearLayout uilaymain;
    TextviewRun uitxtrun;
    RelativeLayout uirsectop;
    myViewFlipper uivfilpper;
    RadioGroup uiimgsel;
    TextView uitxtneedask;

    Animation leftInAnimation, leftOutAnimation;
    Animation rightInAnimation, rightOutAnimation;
    /**
     * Holds the carousel images in the order they were added, so index i here matches child i of
     * uiimgsel; the flip listeners rely on that to pick which dot to check.
     */
    List<ImageView> mimgs = new ArrayList<ImageView>();
    /**
     * Sets the carousel order; Createfilter makes one ImageView per entry, in this order.
     */
    private int[] imgs = {
            R.drawable.flt1, R.drawable.flt2,
            R.drawable.flt3,
    };

    /**
     * Created on first use by the touch listener, showNextView or showPreviousView, so at most one
     * pending mrauable exists at a time.
     */
    Handler mHandler;
    /**
     * Restores automatic rotation after a manual interaction has stopped it; it is only ever
     * posted with a 5000 ms delay.
     */
    Runnable mrauable = new Runnable() {
        @Override
        public void run() {
            uivfilpper.setAutoStart(true);
            uivfilpper.startFlipping();
        }
    };
    /**
     * Time of the last scroll that was handled. It starts at 0, so the first scroll always passes
     * the one-second check in onScroll.
     */
    long mtimenow = 0L;
    /**
     * One listener serves all six entries and tells them apart by comparing the clicked view
     * against each field.
     */
    View.OnClickListener mcheck = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The user is read from Sharexml only while mentu is still null; after that, the
            // cached value is reused on each click.
            if (null == mentu) {
                mentu = Sharexml.getInstance(getContext()).Getuser();
            }
            // A missing user or an id below 1, such as 0, counts as not logged in: the login
            // screen opens instead, whichever entry was tapped.
            if (mentu == null || mentu.getId() < 1) {
                Intent iv = new Intent(getActivity(), Frmlogin.class);
                startActivity(iv);

                return;
            }

            // Only reached with a logged-in user, so getdata can safely read mentu.getId().
            if (v.equals(uitxtneedask)) {
                Intent iv = new Intent(getActivity(), Frmaskmain.class);
                startActivity(iv);
            } else if (v.equals(uixt1)) {
                Intent iv = new Intent(getActivity(), Frmlawgroup.class);
                startActivity(iv);
            } else if (v.equals(uixt2)) {
                Intent iv = new Intent(getActivity(), Frmlawsearch.class);
                startActivity(iv);
            } else if (v.equals(uixt3)) {
                //集体维权
                Intent iv = new Intent(getActivity(), Frmjtweiquan.class);
                startActivity(iv);
            } else if (v.equals(uixt4)) {
                //法律援助
                Intent iv=new Intent(getActivity(),Frmfalvyz.class);
                startActivity(iv);

            } else if (v.equals(uixt5)) {
                //找律师  通过webapi进行网络数据交换
                getdata();
            }
        }
    };

    /**
     * The steps must stay in this order: changeUsize and bindEvent use views that iniUI looks up,
     * and Createfilter assigns leftInAnimation, which is still null until iniAnim has run.
     */
    @Override
    /**
     * 在OnCreateView创建当前ui
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        m_root = inflater.inflate(R.layout.frame1, container,false);
        iniUI();
        changeUsize();

        bindEvent();
        iniAnim();
        Createfilter();

        return m_root;
    }

    @Override
    /**
     *初始化ｕｉｎｉｔ
     */
    void iniUI() {

        // All lookups go through m_root, so this must run after the inflate in onCreateView.
        uixt1 = (TextView) m_root.findViewById(R.id.uixt1);
        uixt2 = (TextView) m_root.findViewById(R.id.uixt2);
        uixt3 = (TextView) m_root.findViewById(R.id.uixt3);
        uixt4 = (TextView) m_root.findViewById(R.id.uixt4);
        uixt5 = (TextView) m_root.findViewById(R.id.uixt5);

        uilaymain = (LinearLayout) m_root.findViewById(R.id.uilaymain);

        uitxtrun = (TextviewRun) m_root.findViewById(R.id.uitxtrun);

        uirsectop = (RelativeLayout) m_root.findViewById(R.id.uirsectop);
        uivfilpper = (myViewFlipper) m_root.findViewById(R.id.uivfilpper);
        uiimgsel = (RadioGroup) m_root.findViewById(R.id.uiimgsel);
        uitxtneedask = (TextView) m_root.findViewById(R.id.uitxtneedask);

        // The ask entry and uixt5 get icons of mar * 5 pixels a side, while the other four entries
        // use mar * 3, so those two show larger icons.
        Drawable drawable5 = getResources().getDrawable(R.drawable.woyaozixun);
// 这一步必须要做,否则不会显示.
        drawable5.setBounds(0, 0, mar * 5, mar * 5);
        uitxtneedask.setCompoundDrawables(drawable5, null, null, null);

        Drawable drawable1 = getResources().getDrawable(R.drawable.lvsuohuicui);
// 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, mar * 3, mar * 3);
        uixt1.setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.lvshisousuo);
// 这一步必须要做,否则不会显示.
        drawable2.setBounds(0, 0, mar * 3, mar * 3);
        uixt2.setCompoundDrawables(null, drawable2, null, null);

        Drawable drawable3 = getResources().getDrawable(R.drawable.jitiweiquan);
// 这一步必须要做,否则不会显示.
        drawable3.setBounds(0, 0, mar * 3, mar * 3);
        uixt3.setCompoundDrawables(null, drawable3, null, null);

        Drawable drawable4 = getResources().getDrawable(R.drawable.falvyuanzhu);
// 这一步必须要做,否则不会显示.
        drawable4.setBounds(0, 0, mar * 3, mar * 3);
        uixt4.setCompoundDrawables(null, drawable4, null, null);

        Drawable drawable6 = getResources().getDrawable(R.drawable.law);
// 这一步必须要做,否则不会显示.
        drawable6.setBounds(0, 0, mar * 5, mar * 5);
        uixt5.setCompoundDrawables(null, drawable6, null, null);
    }

    @Override
    void changeUsize() {
        // Sizes here come from mCsizeChange and from mar, which is set outside this file, so
        // layout scale follows whatever mar holds when this runs.
        mCsizeChange.ChangeH(uilaymain, 12f);
         mCsizeChange.ChangeTextsize(uilaymain, CDefine.F3);
        mCsizeChange.ChangeMargin(uilaymain, 0, 2, 0, 0);
        uixt1.setPadding(0, mar * 3, 0, mar);
        uixt2.setPadding(0, mar * 3, 0, mar);
        uixt3.setPadding(0, mar * 3, 0, mar);
        uixt4.setPadding(0, mar * 3, 0, mar);
        uixt5.setPadding(0, mar * 3, 0, mar);
        mCsizeChange.ChangeH(uitxtrun, 2.5f);
        // COMPLEX_UNIT_PX makes the value raw pixels, so the CDefine.F2 * mar product is not
        // scaled by screen density again.
        uitxtrun.setTextSize(TypedValue.COMPLEX_UNIT_PX, CDefine.F2 * mar);

        mCsizeChange.ChangeH(uirsectop, 10f);
        mCsizeChange.ChangeMargin(uirsectop, 0, 2, 0, 0);
        mCsizeChange.ChangeH(uivfilpper, 17f);

        mCsizeChange.ChangeH(uiimgsel, 4f);
        mCsizeChange.ChangeMargin(uiimgsel, 0, -8, 0, 0);

        mCsizeChange.ChangeTextsize(uitxtneedask, CDefine.F3);
        uitxtneedask.setPadding(mar, 0, 0, 0);
    }

    @Override
    /**
     * 事件响应
     */
    void bindEvent() {
        uixt1.setOnClickListener(mcheck);
        uixt2.setOnClickListener(mcheck);
        uixt3.setOnClickListener(mcheck);
        uixt4.setOnClickListener(mcheck);
        uixt5.setOnClickListener(mcheck);
        uitxtneedask.setOnClickListener(mcheck);
        uivfilpper.setOnFlipListener(new myViewFlipper.OnFlipListener() {
            @Override
            public void onShowPrevious(myViewFlipper flipper) {
                // Finds which image the flipper now shows and checks the dot at the same index; if
                // no image matches, no dot changes.
                int ilen = mimgs.size();
                for (int i = 0; i < ilen; i++) {
                    if (flipper.getCurrentView().equals(mimgs.get(i))) {
                        ((RadioButton) uiimgsel.getChildAt(i)).setChecked(true);

                    }
                }
            }

            @Override
            public void onShowNext(myViewFlipper flipper) {
                int ilen = mimgs.size();
                for (int i = 0; i < ilen; i++) {
                    if (flipper.getCurrentView().equals(mimgs.get(i))) {
                        ((RadioButton) uiimgsel.getChildAt(i)).setChecked(true);
                    }
                }
            }
        });
        uivfilpper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch stops the automatic rotation. mrauable restarts it 5000 ms after the
                // last touch or swipe.
                uivfilpper.stopFlipping();
                uivfilpper.setAutoStart(false);
                if (null == mHandler) {
                    mHandler = new Handler();
                }
                mHandler.removeCallbacks(mrauable);
                mHandler.postDelayed(mrauable, 5000);

                // The detector's result becomes the touch result; because onDown returns true, the
                // view keeps getting the rest of the gesture, so onScroll can fire.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // Created after the touch listener is attached but before any touch can arrive, so
        // mGestureDetector is set by the time onTouch uses it.
        mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
    }

    private GestureDetector mGestureDetector;

    /**
     * Only onScroll acts; the other callbacks just log and return true so the gesture is treated
     * as handled.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        public MyGestureListener() {
            super();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //单击时触发
            Log.e("MyGestureListener", "onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            //上下文点击时触发
            Log.e("MyGestureListener", "onContextClick");
            return true;
        }

        /**
         * Returning true here is what lets the detector go on to report scrolls for this gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            //按下时触发
            Log.e("MyGestureListener", "onDown");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            //按下但并未松开或拖动，较单击稍慢触发
            Log.e("MyGestureListener", "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //按下后立即松开，未触发onLongPress之前触发
            Log.e("MyGestureListener", "onSingleTapUp");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            //在屏幕上拖动时触发，1秒内只切换一次
            if(System.currentTimeMillis()-mtimenow>1000) {
                Log.e("MyGestureListener", e1.getX() + "onScroll" + e2.getX());
                // The time is saved before the direction test, so even a short or vertical drag
                // uses up the one-second window.
                mtimenow=System.currentTimeMillis();
                // Only one switch happens per second of dragging, because of the check on mtimenow
                // above. A drag more than 10 px to the left shows the next image: 200 to 150 gives
                // 200 > 160. A drag more than 10 px to the right shows the previous one; shorter
                // or vertical drags flip nothing.
                if (e1.getX() > e2.getX() + 10f) {

                    showNextView();

                } else if (e2.getX() > e1.getX() + 10f) {
                    showPreviousView();
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            //快速滑动后松开时触发
            Log.e("MyGestureListener", "onFling");
            return true;
        }
    }

    /*
     * 初始化轮播图片和指示点
     */
    void Createfilter() {
        // Left animations are the default direction for automatic rotation; showPreviousView swaps
        // in the right ones only for a manual swipe back.
        uivfilpper.setInAnimation(leftInAnimation);
        uivfilpper.setOutAnimation(leftOutAnimation);
        // Each pass adds one image, then records it in mimgs, keeping both lists in the same
        // order.
        int ilen = imgs.length;
        for (int i = 0; i < ilen; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(imgs[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            uivfilpper.addView(iv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            // Auto start and the 3000 ms interval are set on each pass; the isFlipping check below
            // keeps startFlipping from running again once flipping has begun.
            uivfilpper.setAutoStart(true);
            uivfilpper.setFlipInterval(3000);
            //滚动时间

            if (uivfilpper.isAutoStart() && !uivfilpper.isFlipping())
                uivfilpper.startFlipping();
            mimgs.add(iv);

        }
        // All three buttons share this one LayoutParams object, so each gets the same left margin
        // of mar / 2, for example 10 px when mar is 20.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(mar / 2, 0, 0, 0);

        RadioButton bt1 = new RadioButton(getContext());
        RadioButton bt2 = new RadioButton(getContext());
        RadioButton bt3 = new RadioButton(getContext());

        bt1.setLayoutParams(lp);
        bt2.setLayoutParams(lp);
        bt3.setLayoutParams(lp);
        // 用空图片隐藏默认的单选按钮图标
        Bitmap emptyBitmap = null;
        bt1.setButtonDrawable(new BitmapDrawable(emptyBitmap));
        bt2.setButtonDrawable(new BitmapDrawable(emptyBitmap));
        bt3.setButtonDrawable(new BitmapDrawable(emptyBitmap));

        Drawable drawable1 = getResources().getDrawable(R.drawable.tab_criclept);
// 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, mar, mar);
        bt1.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.tab_criclept);
// 这一步必须要做,否则不会显示.
        drawable2.setBounds(0, 0, mar, mar);
        bt2.setCompoundDrawables(drawable2, null, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.tab_criclept);
// 这一步必须要做,否则不会显示.
        drawable3.setBounds(0, 0, mar, mar);
        bt3.setCompoundDrawables(drawable3, null, null, null);
        uiimgsel.addView(bt1);
        uiimgsel.addView(bt2);
        uiimgsel.addView(bt3);
        // The first dot is checked to match the first image, which the flipper shows at start.
        bt1.setChecked(true);
    }

    /**
     * 定义动画
     */
    void iniAnim() {
        // These four animations must be loaded before Createfilter, showNextView or
        // showPreviousView use them; otherwise the flipper gets null animations.
        leftInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_right_out);
    }

    /**
     * The left-moving animations are set before showNext so the swipe direction matches the
     * motion, then the auto-rotation restart is moved to 5000 ms from now.
     */
    void showNextView() {
        uivfilpper.setInAnimation(leftInAnimation);
        uivfilpper.setOutAnimation(leftOutAnimation);

        uivfilpper.showNext();
        // Any earlier pending restart is removed first, so several quick swipes still leave only
        // one mrauable queued.
        if (null == mHandler) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacks(mrauable);
        }
        mHandler.postDelayed(mrauable, 5000);
    }
    /**
     * Mirrors showNextView with the right-moving animations, so a drag to the right slides the
     * previous image in from the other side.
     */
    void showPreviousView()
    {
        uivfilpper.setInAnimation(rightInAnimation);
        uivfilpper.setOutAnimation(rightOutAnimation);

        uivfilpper.showPrevious();
        if (null == mHandler) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacks(mrauable);
        }
        mHandler.postDelayed(mrauable, 5000);
    }

    @Override
    public void dataReflush()
    {

    }
    /*****
     *webapi
     */


    IuiChange mchange = new IuiChange() {

        // Sends each reply by its command code: 241 to do241, 242 to do242, 243 to do243. Any
        // reply exactly 29 characters long skips those handlers and is handled by the branch
        // below.
        @Override  //接收完数据后取得相应的对象
        public void lateUiChange(Object result, int icmd) {
            Log.w("outtt", String.valueOf(icmd));
            // A command code of 0 or below ends handling with no navigation and no further
            // request.
            if (icmd<1)
                return;

            // result must be non-null here, since toString is called on it directly.
            String strRet=result.toString();
            System.out.println(strRet.length());
            // For a 29-character reply, command 241 opens Frmchoose and command 242 requests
            // command 243 with the fixed id "12"; any other command code does nothing in this
            // case.
            if (strRet.length()==29)
            {
                if(icmd==241)
                {
                    Intent iv = new Intent(getActivity(), Frmchoose.class);
                    startActivity(iv);
                }
                if(icmd==242)
                {
                    List<String> strparms3= new ArrayList<String>();
                    strparms3.add("cmd");//0
                    strparms3.add("id");//1
                    // The parameter names are listed in the same positions as the values passed to
                    // doLinkWeb: "cmd" with "243", "id" with "12".
                    Webapi.getInstance(strparms3).doLinkWeb(mchange,"243","12");
                }
            }else if(241==icmd)
            {
                do241(strRet);
            } else if (242==icmd)
            {
                do242(strRet);
            }else if (243==icmd)
            {
                do243(strRet);
            }
        }
        @Override
        public void preUiChange()
        {

        }
    };

    //241返回的用户信息处理
    void do241(String result)
    {
        // Reads only the first element of the reply's "data" array and maps it onto entuserlog
        // with Gson.
        JsonObject js= new JsonParser().parse(result).getAsJsonObject();
        JsonArray datajsons = js.getAsJsonArray("data");


        entuserlog objmsg = new Gson()
                .fromJson(datajsons.get(0), entuserlog.class);
        System.out.println(objmsg.getIduser());
        System.out.println(objmsg.getPaddress());
        System.out.println(objmsg.getPdesc());

        // The chain goes on to command 242 only when both the address and the description are
        // non-empty; if either is empty, the lookup ends here and nothing further happens.
        if (objmsg.getPaddress().length()!=0 && objmsg.getPdesc().length()!=0){
            List<String> strparms1= new ArrayList<String>();
            strparms1.add("cmd");//0
            strparms1.add("paddress");//1
            strparms1.add("pdesc");//2

            String paddress=objmsg.getPaddress();
            String pdesc=objmsg.getPdesc();

            // The reply comes back through mchange as command 242 and is handled by do242.
            Webapi.getInstance(strparms1).doLinkWeb(mchange,"242",paddress,pdesc);
        }

    }

    void do242(String result)
    {
        JsonObject js= new JsonParser().parse(result).getAsJsonObject();
        JsonArray datajsons = js.getAsJsonArray("data");


        entlawlog objmsg = new Gson()
                .fromJson(datajsons.get(0), entlawlog.class);

        System.out.println(objmsg.getIdlaw());
        System.out.println(objmsg.getLawname());
        System.out.println(objmsg.getPaddress());
        System.out.println(objmsg.getPdesc());

        List<String> strparms2= new ArrayList<String>();
        strparms2.add("cmd");//0
        strparms2.add("id");//1


        // The lawyer id from the first "data" element becomes the "id" parameter of command 243,
        // whose reply do243 handles.
        String id1=String.valueOf(objmsg.getIdlaw());
        Webapi.getInstance(strparms2).doLinkWeb(mchange,"243",id1);

    }

    void do243(String result)
    {
        JsonObject js= new JsonParser().parse(result).getAsJsonObject();
        JsonArray datajsons = js.getAsJsonArray("data");

        // Maps the first "data" element onto lawuser, which is the object passed on to the next
        // screen.
        lawuser objmsg = new Gson()
                .fromJson(datajsons.get(0), lawuser.class);
        System.out.println(objmsg.getId());
        System.out.println(objmsg.getPname());
        System.out.println(objmsg.getPaddress());
        System.out.println(objmsg.getPdesc());

        // Last step of the chain: Frmzjworkg receives the lawuser under the key "vobj"; putExtra
        // accepts it because lawuser is Serializable or Parcelable.
        Intent iv = new Intent(getActivity(), Frmzjworkg.class);
        iv.putExtra("vobj", objmsg);
        startActivity(iv);
    }

    void getdata()
    {
        List<String> strparms= new ArrayList<String>();
        strparms.add("cmd");//0
        strparms.add("iduser");//1

        // mentu is non-null with an id of at least 1 here, because getdata is only reached through
        // mcheck after its login check.
        String id=String.valueOf(mentu.getId());

        Webapi.getInstance(strparms).doLinkWeb(mchange,"241",id);
    }


}
