/*
 * A dialog showing a consent message with two clickable document titles and two buttons. The
 * four-argument constructor stores the CsizeChange, the callback and the title, and applies the
 * dialoglfet style. onCreate then sets the dlgmsg layout, iniUI finds the views and wires the
 * buttons, and IniTv builds the message. btlog sends 1 to the Ibackint and closes the dialog;
 * nolog only closes it.
 */
package com.dc.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dc.Iface.Ibackint;
import com.dc.acitity.Frmreadme;
import com.dc.ltbqt.R;
import com.dc.size.CsizeChange;

public class dlgmsg extends Dialog {
	Context mc;
	CsizeChange mchange;
	TextView tvMsg;
	TextView nolog;
	TextView btlog;
	Ibackint mIbackint;
	String mtit;
	/**
	 * Leaves mchange, mIbackint and mtit unset; only the four-argument constructor supplies the
	 * callback that btlog calls.
	 */
	public dlgmsg(Context omc) {
		super(omc);
		mc=omc;

	}
	public dlgmsg(Context omc,CsizeChange ochange,
			Ibackint iback,String tit) {
		super(omc,R.style.dialoglfet);
		mc=omc;
		mchange=ochange;
		mIbackint=iback;
		mtit=tit;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlgmsg);
		// iniUI must come before IniTv, because IniTv writes into tvMsg, which iniUI looks up.
		iniUI();
		IniTv();
	}
	void iniUI()
	{
		tvMsg=(TextView)findViewById(R.id.tvMsg);
		nolog=(TextView)findViewById(R.id.nolog);
		btlog=(TextView)findViewById(R.id.btlog);
		nolog.setOnClickListener(myck);
		btlog.setOnClickListener(myck);
	}
    /**
     * As a field initializer, the listener already exists when iniUI attaches it.
     */
    View.OnClickListener myck=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(nolog.equals(v))
			{
				dismiss();
			}else if(btlog.equals(v))
			{
				// 1 is the only value this dialog reports, and it is sent before closing.
				mIbackint.getint(1);
				dismiss();
			}
			
		}
	};
	void IniTv()
	{
		tvMsg.setText("感谢您信任并使用律通宝！\n我们根据最新的法律法规、监管政策要求，制定了");
		// Each document title is a separate SpannableString with a ClickableSpan over its full
		// length; clicking it opens Frmreadme with idred 1 for this title and 2 for the second.
		SpannableString clickString = new SpannableString("《用户协议》");
		clickString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent iv=new Intent(mc,Frmreadme.class);
				iv.putExtra("idred", 1);
				mc.startActivity(iv);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Recolors the span text blue after the default link styling has been applied.
				ds.setColor(Color.BLUE);
			}
		}, 0,clickString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append keeps the spans, so the titles stay clickable inside the running text.
		tvMsg.append(clickString);
		tvMsg.append(new SpannableString("和"));
		
		SpannableString clickString2 = new SpannableString("《隐私政策》");
		clickString2.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent iv=new Intent(mc,Frmreadme.class);
				iv.putExtra("idred", 2);
				mc.startActivity(iv);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);
			}
		}, 0, clickString2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvMsg.append(clickString2);
		tvMsg.append(new SpannableString("，请您认真阅读。点击“同意”即代表您已阅读并同意全部条款。"));
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
	}

	
}
