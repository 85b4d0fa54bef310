/*
 * Shows a carousel of three images that flips on its own, above a row of three icon labels that
 * opens another screen when tapped. onCreateView wires everything in a fixed order: it finds and
 * sizes the views, binds the listeners and the gesture detector, loads the slide animations, and
 * only then builds the images and the indicator radio buttons. A touch stops automatic flipping,
 * and horizontal drags flip by hand through showNextView and showPreviousView. Each of these posts
 * the shared mrauable on mHandler so flipping resumes after 5000 ms. After every flip, the radio
 * button at the shown image's index is checked.
 */
package com.dc.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.TextView;

import com.dc.size.CDefine;
import com.dc.view.myViewFlipper;

import java.util.ArrayList;
import java.util.List;

/*
 图片切换
 */
public class frame_2 extends framebase {
    View m_root;
    /**
     * Image views in the order they were added to the flipper; index i here matches radio button i
     * in uiimgsel, which the flip listener relies on.
     */
    List<ImageView> mimgs = new ArrayList<>();
    myViewFlipper uivfilpper;
    RadioGroup uiimgsel;
    /**
     * 向左飞入动画和飞出动画
     */
    Animation leftInAnimation;
    Animation leftOutAnimation;

    /**
     * 向右飞入动画和向右飞出动画
     */
    Animation rightInAnimation;
    Animation rightOutAnimation;
    /**
     * Three images, matched one to one by the three radio buttons created in Createfilter;
     * changing the count means changing the buttons too, or getChildAt(i) in the flip listener
     * finds no button for the extra image.
     */
    private int[] imgs = {com.dc.ltbqt.R.drawable.flt1,
            com.dc.ltbqt.R.drawable.flt2,
            com.dc.ltbqt.R.drawable.flt3};
    LinearLayout uilaymain;

    /**
     * iniAnim must run before Createfilter, which hands leftInAnimation and leftOutAnimation to
     * the flipper; in the other order the flipper would be given null animations.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        m_root = inflater.inflate(com.dc.ltbqt.R.layout.frame2, container, false);

        iniUI();
        changeUsize();
        bindEvent();
        iniAnim();
        Createfilter();
        return m_root;
    }

    TextView uixt1, uixt2, uixt3;

    @Override
    void iniUI() {
        uixt1 = m_root.findViewById(com.dc.ltbqt.R.id.uixt1);
        uixt2 = m_root.findViewById(com.dc.ltbqt.R.id.uixt2);
        uixt3 = m_root.findViewById(com.dc.ltbqt.R.id.uixt3);
        uilaymain = m_root.findViewById(com.dc.ltbqt.R.id.uilaymain);
        uivfilpper = m_root.findViewById(com.dc.ltbqt.R.id.uivfilpper);
        uiimgsel = m_root.findViewById(com.dc.ltbqt.R.id.uiimgsel);
        // setCompoundDrawables draws with the bounds already set on a drawable, so each icon gets
        // a square three times mar on a side before it is placed above its label.
        Drawable drawable1 = getResources().getDrawable(com.dc.ltbqt.R.drawable.lvsuohuicui);
        drawable1.setBounds(0, 0, mar * 3, mar * 3);
        uixt1.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(com.dc.ltbqt.R.drawable.lvshisousuo);
        drawable2.setBounds(0, 0, mar * 3, mar * 3);
        uixt2.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(com.dc.ltbqt.R.drawable.jitiweiquan);
        drawable3.setBounds(0, 0, mar * 3, mar * 3);
        uixt3.setCompoundDrawables(null, drawable3, null, null);
    }

    @Override
    void changeUsize() {
        mCsizeChange.ChangeH(uilaymain, 12);
        mCsizeChange.ChangeTextsize(uilaymain, CDefine.F2);
        mCsizeChange.ChangeMargin(uilaymain, 0, 2, 0, 0);
        uixt1.setPadding(0, mar * 3, 0, mar);
        uixt2.setPadding(0, mar * 3, 0, mar);
        uixt3.setPadding(0, mar * 3, 0, mar);
        mCsizeChange.ChangeH(uivfilpper, 17);
        mCsizeChange.ChangeH(uiimgsel, 4);
        mCsizeChange.ChangeMargin(uiimgsel, 0, -8, 0, 0);

    }

    @Override
    void bindEvent() {
        // Tapping anywhere on the label row opens Frmleft.
        uilaymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(getActivity(), com.dc.acitity.Frmleft.class);
                startActivity(iv);
            }
        });

        // Both callbacks search mimgs for the view the flipper now shows and check the radio
        // button at that index; e.g. when the third image comes up, child 2 of uiimgsel is checked
        // and the group unchecks the others.
        uivfilpper.setOnFlipListener(new myViewFlipper.OnFlipListener() {
            @Override
            public void onShowPrevious(myViewFlipper flipper) {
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
                // Any touch stops the automatic flipping. mrauable restarts it 5000 ms after the
                // last touch or manual flip.
                uivfilpper.stopFlipping();
                uivfilpper.setAutoStart(false);
                if (null == mHandler) {
                    mHandler = new Handler();
                }
                mHandler.removeCallbacks(mrauable);
                mHandler.postDelayed(mrauable, 5000);
                // Because onDown returns true, the detector claims the down event, so the flipper
                // keeps receiving the moves that produce onScroll.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // The touch listener reads mGestureDetector only when a touch arrives, so creating it
        // after the listener is set still works.
        mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
    }

    /**
     * Created lazily on the first touch or manual flip, on the thread that runs those callbacks.
     */
    Handler mHandler;
    /**
     * One shared instance, so removeCallbacks can cancel a pending restart before a new one is
     * posted and only the latest 5000 ms delay takes effect.
     */
    Runnable mrauable = new Runnable() {
        @Override
        public void run() {
            uivfilpper.setAutoStart(true);
            uivfilpper.startFlipping();
        }
    };

    @Override
    public void dataReflush() {

    }

    /**
     * Automatic flips move to the next image, so the left pair is set as the starting animations.
     */
    void Createfilter() {
        uivfilpper.setInAnimation(leftInAnimation);
        uivfilpper.setOutAnimation(leftOutAnimation);
        for (int i = 0; i < imgs.length; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(imgs[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            uivfilpper.addView(iv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Auto start, a flip interval of 3000 and the start call are repeated for every image;
            // the check skips startFlipping while the flipper already reports that it is flipping.
            uivfilpper.setAutoStart(true);
            uivfilpper.setFlipInterval(3000);
            if (uivfilpper.isAutoStart() && !uivfilpper.isFlipping()) {
                uivfilpper.startFlipping();
            }
            mimgs.add(iv);
        }
        // One LayoutParams object is shared by the three buttons; its left margin of half of mar
        // spaces the dots apart.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(mar / 2, 0, 0, 0);
        RadioButton bt1 = new RadioButton(getContext());
        RadioButton bt2 = new RadioButton(getContext());
        RadioButton bt3 = new RadioButton(getContext());
        bt1.setLayoutParams(lp);
        bt2.setLayoutParams(lp);
        bt3.setLayoutParams(lp);
        // an empty drawable hides the default radio button
        Bitmap emptyBitmap = null;
        bt1.setButtonDrawable(new BitmapDrawable(emptyBitmap));
        bt2.setButtonDrawable(new BitmapDrawable(emptyBitmap));
        bt3.setButtonDrawable(new BitmapDrawable(emptyBitmap));
        // Each button shows its own tab_criclept drawable, mar by mar, on its left side as the
        // indicator dot.
        Drawable drawable1 = getResources().getDrawable(com.dc.ltbqt.R.drawable.tab_criclept);
        drawable1.setBounds(0, 0, mar, mar);
        bt1.setCompoundDrawables(drawable1, null, null, null);
        Drawable drawable2 = getResources().getDrawable(com.dc.ltbqt.R.drawable.tab_criclept);
        drawable2.setBounds(0, 0, mar, mar);
        bt2.setCompoundDrawables(drawable2, null, null, null);
        Drawable drawable3 = getResources().getDrawable(com.dc.ltbqt.R.drawable.tab_criclept);
        drawable3.setBounds(0, 0, mar, mar);
        bt3.setCompoundDrawables(drawable3, null, null, null);
        uiimgsel.addView(bt1);
        uiimgsel.addView(bt2);
        uiimgsel.addView(bt3);
        // Checks the first dot to match the first image, which the flipper shows first.
        bt1.setChecked(true);
    }

    /*
        左右切换
         */
    void iniAnim() {
        // The left pair slides to the next image and the right pair to the previous one;
        // showNextView and showPreviousView swap the right pair in before each flip.
        leftInAnimation = AnimationUtils.loadAnimation(getContext(), com.dc.ltbqt.R.anim.push_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(getContext(), com.dc.ltbqt.R.anim.push_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(getContext(), com.dc.ltbqt.R.anim.push_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getContext(), com.dc.ltbqt.R.anim.push_right_out);
    }

    // 向左滑动看下一张图片
    void showNextView() {
        // The flipper keeps the last animations set, so these are set again in case
        // showPreviousView left the right pair in place.
        uivfilpper.setInAnimation(leftInAnimation);
        uivfilpper.setOutAnimation(leftOutAnimation);
        uivfilpper.showNext();
        // Replaces any pending restart, so automatic flipping resumes 5000 ms after this flip
        // rather than after an earlier one.
        if (null == mHandler) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacks(mrauable);
        }
        mHandler.postDelayed(mrauable, 5000);
    }

    // 向右滑动看上一张图片
    void showPreviousView() {
        // Mirror of showNextView with the right-hand animations and showPrevious; the restart is
        // rescheduled the same way.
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

    /**
     * Time of the last scroll that was acted on; starting at 0 lets the first scroll pass the 1000
     * ms check.
     */
    long mtimenow = 0;

    /**
     * Only onScroll changes anything; the other callbacks log and, where they return a value,
     * report the event as handled.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {


        public MyGestureListener() {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e("MyGestureListener", "onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            Log.e("MyGestureListener", "onContextClick");
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.e("MyGestureListener", "onDown");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.e("MyGestureListener", "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("MyGestureListener", "onSingleTapUp");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Allows at most one flip per 1000 ms, so a long drag that fires onScroll many times
            // flips once; e1 is the gesture's down event, so the distance counts from where the
            // finger first touched.
            if (System.currentTimeMillis() - mtimenow > 1000) {
                Log.e("MyGestureListener", e1.getX() + "onScroll" + e2.getX());
                mtimenow = System.currentTimeMillis();
                // A drag more than 10 px to the left shows the next image, one more than 10 px to
                // the right the previous one; shorter or vertical drags flip nothing.
                if (e1.getX() > e2.getX() + 10) {
                    // E.g. down at x 300 and now at x 250: 300 > 250 + 10, so the next image
                    // shows.
                    showNextView();
                } else if (e2.getX() > e1.getX() + 10) {
                    showPreviousView();
                }
            }


            return true;
        }

        /**
         * Flings only log; all manual flipping comes from onScroll.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("MyGestureListener", "onFling");
            return true;
        }
    }

    private GestureDetector mGestureDetector;

}
