/*
 * Shows one claim passed in the intent extra "vobj": its title, applicant, summary, head count,
 * sign-up window and a row of its images loaded by URL. onCreate sets the layout and reads the
 * entity, then runs iniUI, changeUsize and bindEvent, and Setui last, because Setui writes into
 * the views found by iniUI. One click listener serves the back arrow, each image (opening
 * FrmimgView with its URL) and ut7, which opens Frmjtwqsq with the claim's target name and id.
 */
package com.dc.acitity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ent.entjitiwq;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.view.FlowLayout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Frmjtwqinfo extends Acitivitybase {
	/**
	 * Claim read from the intent; Setui and the click handler use it without a null check.
	 */
	entjitiwq mEntity; 
	TextView uititle;
	ImageView uiimgback;
	RelativeLayout uirlaytop;
	TextView ut1,ut2,ut3,ut4,ut5,ut6,ut7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jtwqinfo);
		mEntity = (entjitiwq) getIntent().getSerializableExtra("vobj");
		iniUI();
		changeUsize();
		bindEvent();
		Setui();
	}
	
	void Setui()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// getPltime is used as epoch milliseconds. For the end date, 60*60*24*15 = 1,296,000 is
		// computed as an int, then *1000L widens it to long, giving 1,296,000,000 ms, or fifteen
		// days.
		Date dtst=new Date(mEntity.getPltime());
		// 报名期为 15 天
		Date dtend=new Date(mEntity.getPltime()+60*60*24*15*1000L);
		String dateSt=formatter.format(dtst);
		String dateend=formatter.format(dtend);
		uititle.setText(mEntity.getPtitle());
		ut1.setText("维权事项："+mEntity.getPtitle());
		ut2.setText("发起人："+mEntity.getPname());
		ut3.setText("案由概括："+mEntity.getPdesc());
		ut4.setText("目前人数："+mEntity.getPcount()+"人");
		ut6.setText("报名启止日期："+dateSt+"到"+dateend);
		// pimgs is the comma list saved by Frmjtwqadd, and each name becomes a square thumbnail.
		String[] fileimgs=mEntity.getPimgs().split(",");
		int ilen = fileimgs.length;
		for(int i=0;i<ilen;i++)
		{		
		// An empty list splits into one "" name, which gets no view.
		if (fileimgs[i].isEmpty()) continue;
		// Each URL is the image host and the gltb/jtwq/ folder followed by the saved name.
		String fileimg = "http://img.example/gltb/jtwq/"+fileimgs[i];
		
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mar*8, mar*8);
		lp.setMargins(mar*2, mar*2, 0, 0);
		ImageView iv=new ImageView(this);
		iv.setLayoutParams(lp);
		// The tag carries the full URL, which the click handler passes to FrmimgView.
		iv.setTag(fileimg);
		iv.setBackgroundColor(Color.RED);
		// Thumbnails are appended in list order, unlike the add form, which inserts at index 0.
		uiflay.addView(iv);
		Picasso.with(this).load(fileimg).resize(mar*8, mar*8).into(iv);
		iv.setOnClickListener(mclck);
		}
	}

	@Override
	public void iniUI() {
		uiflay=(FlowLayout) findViewById(R.id.uiflay);
		ut1= (TextView) findViewById(R.id.ut1);
		ut2= (TextView) findViewById(R.id.ut2);
		ut3= (TextView) findViewById(R.id.ut3);
		ut4= (TextView) findViewById(R.id.ut4);
		ut5= (TextView) findViewById(R.id.ut5);
		ut6= (TextView) findViewById(R.id.ut6);
		ut7= (TextView) findViewById(R.id.ut7);
		
		uititle= (TextView) findViewById(R.id.uititle);
		uiimgback = (ImageView) findViewById(R.id.uiimgback);
		uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);
		
	}

	@Override
	public void changeUsize() {
		mCsizeChange.ChangeTextsize(ut1, CDefine.F4);
		mCsizeChange.ChangeTextsize( ut2, CDefine.F3);
		mCsizeChange.ChangeTextsize(ut3, CDefine.F3);
		mCsizeChange.ChangeTextsize(ut4, CDefine.F2);
		mCsizeChange.ChangeTextsize(ut5, CDefine.F2);
		mCsizeChange.ChangeTextsize(ut6, CDefine.F2);
		mCsizeChange.ChangeTextsize(ut7, CDefine.F3);
		mCsizeChange.ChangeMargin(ut7, 20, 8, 20, 0);
		
		mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
		mCsizeChange.ChangeH(uirlaytop, 4f);
		
		 
		mCsizeChange.ChangeH(ut7, 4f);
		mCsizeChange.ChangeWH(uiimgback, 4f, 4f);
		uiimgback.setPadding(mar, mar, mar, mar);
	}

	@Override
	public void bindEvent() {
		uiimgback.setOnClickListener(mclck);
		ut7.setOnClickListener(mclck);
	}

	OnClickListener mclck = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the images made in Setui get a tag, so the back arrow falls through to the next
			// test.
			if(v instanceof ImageView&&v.getTag()!=null)
			{   
				Intent iv = new Intent(Frmjtwqinfo.this,FrmimgView.class);
				iv.putExtra("imgurl", v.getTag().toString());
				startActivity(iv);
				return;
			}
			if (uiimgback.equals(v)) {
				finish();
				return;
			}
			if (v.equals(ut7)) {
				Intent iv = new Intent(Frmjtwqinfo.this,Frmjtwqsq.class);
				iv.putExtra("ptoname", mEntity.getPtoname());
				iv.putExtra("lid", mEntity.getId());		
				startActivity(iv);
				return;
			}
		}
	};
	/**
	 * Holds the image thumbnails; iniUI finds it before Setui adds to it.
	 */
	FlowLayout uiflay;
}
