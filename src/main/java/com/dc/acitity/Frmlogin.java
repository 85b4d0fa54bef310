/*
 * Login screen that signs a user in with a phone number and a four-character code. The code link
 * sends command 101 and the login link sends command 102; both replies return through the shared
 * mchange callback, which routes them to do101 or do102. A good 101 reply locks the code link
 * behind a 30-second countdown driven by the shared mic field. A good 102 reply stores the user id
 * on Myapplication and the user JSON in Sharexml, then starts msgService and closes the screen.
 */
package com.dc.acitity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dc.ent.lawuser;
import com.dc.globle.Myapplication;
import com.dc.globle.Sharexml;
import com.dc.globle.UItlcheck;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.myserver.msgService;
import com.dc.size.CDefine;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Frmlogin extends Acitivitybase {

	LinearLayout uilay1;
	EditText uiedti1;
	EditText uiedti2;

	TextView uitxt1;
	TextView uitxt2;
	TextView uitxt3;
	TextView uitxt4;
	TextView uitxt5;

	CheckBox uichboc;

	/**
	 * iniUI must run first, because changeUsize and bindEvent read the view fields it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		iniUI();
		changeUsize();
		bindEvent();
	}

	public void iniUI() {
		uilay1 = (LinearLayout) findViewById(R.id.uilay1);
		uiedti1 = (EditText) findViewById(R.id.uiedti1);
		uiedti2 = (EditText) findViewById(R.id.uiedti2);
		uitxt1 = (TextView) findViewById(R.id.uitxt1);
		uitxt2 = (TextView) findViewById(R.id.uitxt2);
		uitxt3 = (TextView) findViewById(R.id.uitxt3);
		uitxt4 = (TextView) findViewById(R.id.uitxt4);
		uitxt5 = (TextView) findViewById(R.id.uitxt5);
		uichboc = (CheckBox) findViewById(R.id.uichboc);

		Drawleft(uiedti1, R.drawable.shouji, 1);
		Drawleft(uiedti2, R.drawable.yaoshi, 2);

	}

	/**
	 * Icon size comes from mar with integer division: type 1 is 7*mar/5 by 7*mar/4 and type 2 is
	 * square, so mar 10 gives 14x17 and 17x17. Any other type leaves the field unchanged.
	 */
	void Drawleft(EditText tv, int rec, int itype) {
		if (itype == 1) {
			Drawable drawable3 = getResources().getDrawable(rec);
			drawable3.setBounds(0, 0, 7 * mar / 5, 7 * mar / 4);
			tv.setCompoundDrawables(drawable3, null, null, null);
			tv.setCompoundDrawablePadding(mar);
		} else if (itype == 2) {
			Drawable drawable3 = getResources().getDrawable(rec);
			drawable3.setBounds(0, 0, 7 * mar / 4, 7 * mar / 4);
			tv.setCompoundDrawables(drawable3, null, null, null);
			tv.setCompoundDrawablePadding(mar);
		}
	}

	public void changeUsize() {
		mCsizeChange.ChangeH(uilay1, 4);
		mCsizeChange.ChangeTextsize(uiedti1, CDefine.F3);
		mCsizeChange.ChangeH(uiedti1, 4);
		mCsizeChange.ChangeTextsize(uiedti2, CDefine.F3);

		mCsizeChange.ChangeTextsize(uitxt1, CDefine.F3);
		mCsizeChange.ChangeTextsize(uitxt2, CDefine.F3);
		mCsizeChange.ChangeH(uitxt2, 4);
		mCsizeChange.ChangeTextsize(uitxt3, CDefine.F2);
		mCsizeChange.ChangeTextsize(uichboc, CDefine.F2);
	}

	@Override
	public void bindEvent() {
		uitxt2.setOnClickListener(mclck);
		uitxt1.setOnClickListener(mclck);
		uitxt4.setOnClickListener(mclck);
		uitxt5.setOnClickListener(mclck);
	}

	/**
	 * A click that UItlcheck.bdoubleCheck(1000) flags returns before any branch runs, so it sends
	 * no request and opens no screen.
	 */
	View.OnClickListener mclck = new View.OnClickListener() {
		public void onClick(View v) {

			if (UItlcheck.bdoubleCheck(1000)) {
				return;
			}
			if (uitxt2.equals(v)) {
				String strname = uiedti1.getText().toString();
				String Strpwd = uiedti2.getText().toString();
				if (!UItlcheck.isMobile(strname)) {
					UitlUI.showShortMessage(Frmlogin.this, "非法手机号码,");
				} else if (Strpwd.length() != 4) {
					UitlUI.showShortMessage(Frmlogin.this, "验证码错误");
				} else {
					login(strname, Strpwd);
				}
			} else if (uitxt1.equals(v)) {
				String strname = uiedti1.getText().toString();
				if (!UItlcheck.isMobile(strname)) {
					UitlUI.showShortMessage(Frmlogin.this, "非法手机号码");
				} else {
					// mic is reset before the request, so a second countdown starts again from 30
					// and not from where the last one stopped.
					mic = 30;
					getcode(strname);
				}
			} else if (uitxt4.equals(v)) {
				// Frmreadme uses idred to choose which text to load: 1 here and 2 for uitxt5.
				Intent iv = new Intent(mc, Frmreadme.class);
				iv.putExtra("idred", 1);
				mc.startActivity(iv);
			} else if (uitxt5.equals(v)) {

				Intent iv = new Intent(mc, Frmreadme.class);
				iv.putExtra("idred", 2);
				mc.startActivity(iv);

			}

		}

	};

	int mic = 30;

	/**
	 * This callback handles every Webapi reply for the screen. An icmd below 1 is ignored, and a
	 * result shorter than three characters, such as "{}", is treated as a network failure before
	 * any JSON is parsed.
	 */
	IuiChange mchange = new IuiChange() {

		@Override
		public void preUiChange() {

		}

		@Override
		public void lateUiChange(Object result, final int icmd) {

			Log.w("outtt", icmd + result.toString());
			if (icmd < 1) {
				return;
			}
			String strRet = result.toString();
			if (strRet == null || strRet.length() < 3) {
				UitlUI.showShortMessage(Frmlogin.this, "网络失败");
				return;
			}

			if (101 == icmd) {
				do101(strRet);
			} else if (102 == icmd) {
				do102(strRet);
			}
		}
	};

	void login(String tel, String Strpwd) {
		// The names match the values given to doLinkWeb by position: cmd=102, ptel=tel,
		// pwd=Strpwd. getcode does the same with cmd=101 and ptel.
		List<String> strparms = new ArrayList<String>();
		strparms.add("cmd");
		strparms.add("ptel");
		strparms.add("pwd");
		Webapi.getInstance(strparms).doLinkWeb(mchange, "102", tel, Strpwd);
	}

	
	
	
	void getcode(String tel) {
		List<String> strparms = new ArrayList<String>();
		strparms.add("cmd");
		strparms.add("ptel");
		Webapi.getInstance(strparms).doLinkWeb(mchange, "101", tel);
	}

	void do101(String result) {
		// Only a count of exactly 1 counts as a sent code, so 0 and 2 both show the failure
		// message.
		JsonObject js = new JsonParser().parse(result).getAsJsonObject();
		int ilen = js.get("count").getAsInt();
		if (ilen == 1) {
			uitxt1.setTextColor(Color.GRAY);
			uitxt1.setEnabled(false);

			// The timer runs for 30000 ms and ticks every 1000 ms. Each tick decrements mic and
			// shows it, and onFinish restores the enabled blue link.
			new CountDownTimer(30000, 1000) {
				public void onTick(long millisUntilFinished) {
					mic--;
					uitxt1.setText(mic + "秒，获取验证码");
				}

				public void onFinish() {
					uitxt1.setEnabled(true);
					uitxt1.setTextColor(Color.parseColor("#0093EF"));
					uitxt1.setText("获取验证码");
				}
			}.start();
		} else {
			UitlUI.showShortMessage(this, "获取验证码失败");
		}
	}

	void do102(String result) {
		JsonObject js = new JsonParser().parse(result).getAsJsonObject();
		int ilen = js.get("count").getAsInt();
		// Any positive count counts as success. The user is saved only when the parsed lawuser has
		// an id above 0, but the success message and the delayed close run either way.
		if (ilen > 0) {
			JsonObject jsdata = js.get("data").getAsJsonObject();
			Gson gson = new Gson();
			mentu = gson.fromJson(jsdata, lawuser.class);
			if (mentu != null && mentu.getId() > 0) {
				Myapplication my = (Myapplication) getApplication();
				my.uid = mentu.getId();
				Sharexml.getInstance(mc).Setuser(jsdata.toString());
			}
			UitlUI.showShortMessage(this, "登录成功");
			// After one second, starserver reads the uid just set on Myapplication, and only then
			// does the screen finish.
			Handler ui = new Handler();
			ui.postDelayed(new Runnable() {

				@Override
				public void run() {
					starserver();

					finish();
				}
			}, 1000);

		} else {
			UitlUI.showShortMessage(this, "登录失败");
		}

	}

	/**
	 * msgService is started with the uid only when that uid is above 0; with 0, nothing starts.
	 */
	void starserver() {
		Myapplication my = (Myapplication) getApplication();
		if (my.uid > 0) {
			Intent startIntent = new Intent(this, msgService.class);
			startIntent.putExtra("uid", my.uid);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(startIntent);
		}
	}
}
