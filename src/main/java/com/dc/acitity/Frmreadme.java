/*
 * Shows one text page fetched from the server. The idred extra chosen by the caller, or 0 when it
 * is absent, is sent as command 106. The reply's ptxt and pcontent fill the title and the body,
 * and the back image closes the screen.
 */
package com.dc.acitity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Frmreadme extends Acitivitybase {

	ImageView uiimgback;
	RelativeLayout uirlaytop;

	TextView uitxt2;
	TextView uititle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readme);
		iniUI();
		changeUsize();
		bindEvent();
		// The names match the values by position: cmd=106, and idred is sent as a string such as
		// "1".
		List<String> strparms = new ArrayList<String>();
		strparms.add("cmd");
		strparms.add("idred");
		Log.w("outtt","efa");
		midred = getIntent().getIntExtra("idred", 0);
		Webapi.getInstance(strparms).doLinkWeb(mchange, "106", "" + midred);
	}

	public void iniUI() {
		uiimgback = (ImageView) findViewById(R.id.uiimgback);
		uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);

		uitxt2 = (TextView) findViewById(R.id.uitxt2);
		 uititle=(TextView) findViewById(R.id.uititle);

	}

	public void changeUsize() {

		
		mCsizeChange.ChangeTextsize(uitxt2, CDefine.F4);
		mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
		uiimgback.setPadding(mar, mar, mar, mar);
		mCsizeChange.ChangeWH(uiimgback, 4, 4);
	}

	@Override
	public void bindEvent() {

		uiimgback.setOnClickListener(mclck);
	}

	View.OnClickListener mclck = new View.OnClickListener() {
		public void onClick(View v) {
			if (uiimgback.equals(v)) {
				finish();
			}

		}
	};
	int midred;
	
	IuiChange mchange = new IuiChange() {

		@Override
		public void preUiChange() {
			
		}

		@Override
		public void lateUiChange(Object result, final int icmd) {

			Log.w("outtt",icmd+ result.toString());
			if (icmd < 1) {
				return;
			}
			String strRet = result.toString();
			// A result under three characters counts as a network failure, and any command other
			// than 106 is ignored.
			if (strRet == null || strRet.length() < 3) {
				UitlUI.showShortMessage(Frmreadme.this, "网络失败");
				return;
			}

			if (106 == icmd) {
				do106(strRet);
			}
		}
	};

	void do106(String result) {
		Gson gson=new Gson();
		JsonObject js = new JsonParser().parse(result).getAsJsonObject();
		int ilen = js.get("count").getAsInt();
		Log.w("efa",js.toString());
		
		// With a count of 0 nothing is set, so the title and body keep whatever the layout gave
		// them.
		if (ilen>0)
		{
			JsonObject jdata =js.get("data").getAsJsonObject();
			String pcontent=jdata.get("pcontent").getAsString();
			String ptxt=jdata.get("ptxt").getAsString();
			uititle.setText(ptxt);
			uitxt2.setText(pcontent);
		}
	}
}
