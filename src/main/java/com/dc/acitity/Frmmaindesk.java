/*
 * Main screen with four bottom tabs that swap fragments inside R.id.frame, plus an image button
 * that opens Frmaskeach. iniUI places the first fragment and records it in m_Framecurrent. Each
 * later tab click creates its fragment on first use and passes it to set_frame, which hides the
 * current fragment and adds or shows the target. onCreate also schedules the start of msgService,
 * registers a receiver for "com.msg" broadcasts that passes message lists to domsg, and may show a
 * dialog. onDestroy unregisters that receiver.
 */
package com.dc.acitity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.Iface.Ibackint;
import com.dc.dlg.dlgmsg;
import com.dc.ent.entzixun;
import com.dc.frame.frame_1;
import com.dc.frame.frame_2;
import com.dc.frame.frame_3;
import com.dc.frame.frame_4;
import com.dc.globle.Myapplication;
import com.dc.globle.Sharexml;
import com.dc.ltbqt.R;
import com.dc.myserver.msgService;
import com.dc.size.CDefine;

import java.util.ArrayList;

public class Frmmaindesk extends Acitivitybase {

	ImageView uiimgzj;

	RadioGroup uigbutton;

	RelativeLayout uirtop;

	RadioButton rabt1;
	RadioButton rabt2;
	RadioButton rabt3;
	RadioButton rabt4;

	TextView uitxttitle;

	msgReceiver mobjmsgReceiver;

	/**
	 * The service start runs 2000 ms after creation and happens only if Myapplication holds a uid
	 * above 0 by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frmmaindesk);
		iniUI();
		changeUsize();
		bindEvent();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				//execute the task
				Log.w("sserver","stserver");
				starserver();
			}
		}, 2000);	
		
		// receive message broadcasts sent with action "com.msg"
		mobjmsgReceiver = new msgReceiver();
		IntentFilter counterActionFilter = new IntentFilter("com.msg");   
		registerReceiver(mobjmsgReceiver, counterActionFilter);

		// When Sharexml reports a Fristlog value below 1, the dialog is posted on the same Handler
		// at 1000 ms, so it comes before the service start.
		if (Sharexml.getInstance(this).Fristlog() < 1) {
			handler.postDelayed(new Runnable() {
				public void run() {
					//execute the task
					showdlg();
				}
			}, 1000);				
		}
	}

	/**
	 * The field is set to null after unregistering, so a later pass through this check cannot
	 * unregister the same receiver twice.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mobjmsgReceiver != null)
		{
			unregisterReceiver(mobjmsgReceiver);
			mobjmsgReceiver = null;
		}
		
	}
	
	public void bindEvent() {
		rabt1.setOnClickListener(mclick);
		rabt2.setOnClickListener(mclick);
		rabt3.setOnClickListener(mclick);
		rabt4.setOnClickListener(mclick);
		uiimgzj.setOnClickListener(mclick);

	}

	public void iniUI() {
		uiimgzj = (ImageView) findViewById(R.id.uiimgzj);
		uigbutton = (RadioGroup) findViewById(R.id.uigbutton);
		uirtop = (RelativeLayout) findViewById(R.id.uirtop);

		rabt1 = (RadioButton) findViewById(R.id.rabt1);
		rabt2 = (RadioButton) findViewById(R.id.rabt2);
		rabt3 = (RadioButton) findViewById(R.id.rabt3);
		rabt4 = (RadioButton) findViewById(R.id.rabt4);
		uitxttitle = (TextView) findViewById(R.id.uitxttitle);

		// Icons are sized from m_mar times 1.8. With m_mar 10, isize is 18: tabs 1 and 2 get
		// 18x18, tab 3 is 18*5/8=11 wide, tab 4 is 18*6/8=13 wide, and all are 18 tall.
		int isize = (int) (mCsizeChange.m_mar * 1.8f);
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.tab_selector1);
		drawable1.setBounds(0, 0, isize, isize);
		Drawable drawable2 = getResources().getDrawable(
				R.drawable.tab_selector2);
		drawable2.setBounds(0, 0, isize, isize);
		Drawable drawable3 = getResources().getDrawable(
				R.drawable.tab_selector3);
		drawable3.setBounds(0, 0, isize * 5 / 8, isize);

		Drawable drawable4 = getResources().getDrawable(
				R.drawable.tab_selector4);
		drawable4.setBounds(0, 0, isize * 6 / 8, isize);

		rabt1.setPadding(0, mar / 2, 0, mar / 4);
		rabt2.setPadding(0, mar / 2, 0, mar / 4);
		rabt3.setPadding(0, mar / 2, 0, mar / 4);
		rabt4.setPadding(0, mar / 2, 0, mar / 4);

		// Each drawable goes in the top slot, so every tab shows its icon above its label.
		rabt1.setCompoundDrawables(null, drawable1, null, null);
		rabt2.setCompoundDrawables(null, drawable2, null, null);
		rabt3.setCompoundDrawables(null, drawable3, null, null);
		rabt4.setCompoundDrawables(null, drawable4, null, null);
		mframe_1 = new frame_1();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.replace(R.id.frame, mframe_1);

		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, but then the change may not survive a restore.
		ft.commitAllowingStateLoss();
		// set_frame hides m_Framecurrent on every switch, so it must hold this first fragment
		// before any tab is clicked.
		m_Framecurrent = mframe_1;

	}

	@Override
	public void changeUsize() {
		mCsizeChange.ChangeH(uirtop, 4);
		mCsizeChange.ChangeTextsize(uigbutton, CDefine.F2);
		mCsizeChange.ChangeTextsize(uitxttitle, CDefine.F4);
		mCsizeChange.ChangeH(uigbutton, 5);

		uiimgzj.setPadding(mar, mar, mar, mar);
		mCsizeChange.ChangeWH(uiimgzj, 4, 4);

	}

	// ------------------------------------------------fragments
	frame_1 mframe_1;
	frame_2 mframe_2;
	frame_3 mframe_3;
	frame_4 mframe_4;

	/**
	 * Tabs 2 to 4 create their fragment on the first click and reuse it afterwards, so each one
	 * stays alive while hidden. Tab 1 reuses the fragment made in iniUI.
	 */
	View.OnClickListener mclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(rabt1)) {
				set_frame(mframe_1);
			} else if (v.equals(rabt2)) {
				if (mframe_2 == null) {
					mframe_2 = new frame_2();
				}
				set_frame(mframe_2);
			} else if (v.equals(rabt3)) {

				if (mframe_3 == null) {
					mframe_3 = new frame_3();
				}
				set_frame(mframe_3);
			} else if (v.equals(rabt4)) {
				if (mframe_4 == null) {
					mframe_4 = new frame_4();
				}

				set_frame(mframe_4);
			} else if (v.equals(uiimgzj)) {
				startcall();
			}
		}
	};

	Fragment m_Framecurrent;

	/**
	 * A fragment not yet attached is added to R.id.frame. One that is already attached is only
	 * shown, so its views are not rebuilt.
	 */
	void set_frame(Fragment to) {
		if (to == null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (!to.isAdded()) {
			transaction.hide(m_Framecurrent).add(R.id.frame, to)
					.commitAllowingStateLoss();
		} else {
			transaction.hide(m_Framecurrent).show(to)
					.commitAllowingStateLoss();
		}

		m_Framecurrent = to;
	}

	void starserver() {
		Myapplication my = (Myapplication) getApplication();
		if (my.uid > 0) {
			Intent startIntent = new Intent(this, msgService.class);
			startIntent.putExtra("uid", my.uid);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(startIntent);
		}
	}

	void startcall() {
		Intent iv = new Intent(this, Frmaskeach.class);
		startActivity(iv);
	}
	
	/**
	 * The callback ignores its result. The window is sized after show to 30*mar by 40*mar, which
	 * is 300 by 400 px for mar 10, and centered.
	 */
	void showdlg()
	{
	        dlgmsg dlg = new dlgmsg(this, mCsizeChange,new Ibackint() {
				
				@Override
				public void getint(int iback) {
					
				}
			},"标题");  
	        dlg.setCancelable(true);  
	        dlg.show();  
	        Window window = dlg.getWindow();  
	        WindowManager.LayoutParams lp = window.getAttributes();  
	        lp.gravity = Gravity.CENTER;  
	        lp.width = 30*mar;
	        lp.height = 40*mar;
	        dlg.getWindow().setAttributes(lp);  
		
	}

	/**
	 * This is an inner class so that onReceive can call domsg. The "msgs" extra is cast to a list
	 * of entzixun without a check, and a missing extra is only logged.
	 */
	public class msgReceiver extends BroadcastReceiver {     
        
        @SuppressWarnings("unchecked")
		@Override   
        public void onReceive(Context context, Intent intent) {            
        	ArrayList<entzixun> listObj=(ArrayList<entzixun>) intent.getSerializableExtra("msgs"); 
        	if(listObj!=null)
        	{
        		domsg(listObj);
 
        		Log.w("Recevier1","pp"+listObj.size());        		
        	}
        	else 
        		Log.w("Recevier1","nono");

        }           
    }
}
