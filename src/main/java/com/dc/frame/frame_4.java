/*
 * Builds a settings-style list screen as a fragment made of rows, each a RelativeLayout with a
 * left and a right label. onCreateView first lets framebase set up the size helper and margin. It
 * then inflates the layout and runs iniUI to look up views, changeUsize to scale rows and attach
 * icons, and bindEvent to attach one shared click listener. That order matters because each step
 * reads fields the previous one filled. The listener acts on the tapped row: it opens Frmreadme
 * with an index, opens Frmleft, or clears the stored user and closes the activity.
 */
package com.dc.frame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.acitity.Frmleft;
import com.dc.acitity.Frmreadme;
import com.dc.globle.Sharexml;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;

public class frame_4 extends framebase {

	public frame_4() {
		// Required empty public constructor
	}

	/**
	 * Left labels of the rows; each one gets a leading icon in changeUsize.
	 */
	TextView uitxtl1;
	TextView uitxtl2;
	TextView uitxtl3;
	TextView uitxtl4;
	TextView uitxtl5;
	TextView uitxtl6;

	TextView uitxtl9;
	TextView uitxtla;
	TextView uitxtlb;
	TextView uitxtlc;
	TextView uitxtld;

	/**
	 * Right labels; all but uitxtr1 get a trailing arrow icon, while uitxtr1 only has its margins
	 * changed.
	 */
	TextView uitxtr1;
	TextView uitxtr2;
	TextView uitxtr3;
	TextView uitxtr4;
	TextView uitxtr5;
	TextView uitxtr6;

	TextView uitxtr9;
	TextView uitxtra;
	TextView uitxtrb;
	TextView uitxtrc;
	TextView uitxtrd;
	/**
	 * Root view inflated in onCreateView; every findViewById lookup goes through it, so it must be
	 * set before iniUI runs.
	 */
	View m_root;

	/**
	 * Row containers that are resized and take the click listener; onClick tells them apart by
	 * comparing the tapped view against these fields.
	 */
	RelativeLayout idlay1;
	RelativeLayout idlay2;
	RelativeLayout idlay3;
	RelativeLayout idlay4;
	RelativeLayout idlay5;
	RelativeLayout idlay6;

	RelativeLayout idlay9;
	RelativeLayout idlaya;
	RelativeLayout idlayb;
	RelativeLayout idlayc;
	RelativeLayout idlayd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base call must run first because it sets mCsizeChange and mar, which changeUsize,
		// Drawleft and Drawright read; its return value is dropped and m_root is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		m_root = inflater.inflate(R.layout.frame4, container,
				false);
		iniUI();
		changeUsize();
		bindEvent();
		return m_root;
	}

	/**
	 * A view id missing from the layout makes findViewById return null, and the later calls on
	 * that field then throw NullPointerException.
	 */
	@Override
	void iniUI() {
		uitxtl1 = (TextView) m_root.findViewById(R.id.uitxtl1);
		uitxtl2 = (TextView) m_root.findViewById(R.id.uitxtl2);
		uitxtl3 = (TextView) m_root.findViewById(R.id.uitxtl3);
		uitxtl4 = (TextView) m_root.findViewById(R.id.uitxtl4);
		uitxtl5 = (TextView) m_root.findViewById(R.id.uitxtl5);
		uitxtl6 = (TextView) m_root.findViewById(R.id.uitxtl6);

		uitxtl9 = (TextView) m_root.findViewById(R.id.uitxtl9);
		uitxtla = (TextView) m_root.findViewById(R.id.uitxtla);
		uitxtlb = (TextView) m_root.findViewById(R.id.uitxtlb);
		uitxtlc = (TextView) m_root.findViewById(R.id.uitxtlc);
		uitxtld = (TextView) m_root.findViewById(R.id.uitxtld);

		uitxtr1 = (TextView) m_root.findViewById(R.id.uitxtr1);
		uitxtr2 = (TextView) m_root.findViewById(R.id.uitxtr2);
		uitxtr3 = (TextView) m_root.findViewById(R.id.uitxtr3);
		uitxtr4 = (TextView) m_root.findViewById(R.id.uitxtr4);
		uitxtr5 = (TextView) m_root.findViewById(R.id.uitxtr5);
		uitxtr6 = (TextView) m_root.findViewById(R.id.uitxtr6);

		uitxtr9 = (TextView) m_root.findViewById(R.id.uitxtr9);
		uitxtra = (TextView) m_root.findViewById(R.id.uitxtra);
		uitxtrb = (TextView) m_root.findViewById(R.id.uitxtrb);
		uitxtrc = (TextView) m_root.findViewById(R.id.uitxtrc);
		uitxtrd = (TextView) m_root.findViewById(R.id.uitxtrd);

		idlay1 = (RelativeLayout) m_root.findViewById(R.id.idlay1);
		idlay2 = (RelativeLayout) m_root.findViewById(R.id.idlay2);
		idlay3 = (RelativeLayout) m_root.findViewById(R.id.idlay3);
		idlay4 = (RelativeLayout) m_root.findViewById(R.id.idlay4);
		idlay5 = (RelativeLayout) m_root.findViewById(R.id.idlay5);
		idlay6 = (RelativeLayout) m_root.findViewById(R.id.idlay6);

		idlay9 = (RelativeLayout) m_root.findViewById(R.id.idlay9);
		idlaya = (RelativeLayout) m_root.findViewById(R.id.idlaya);
		idlayb = (RelativeLayout) m_root.findViewById(R.id.idlayb);
		idlayc = (RelativeLayout) m_root.findViewById(R.id.idlayc);
		idlayd = (RelativeLayout) m_root.findViewById(R.id.idlayd);
	}

	@Override
	void changeUsize() {
		// ChangeH and ChangeTextsize are applied in pairs to each row container, so all eleven
		// rows get the same height and text size settings.
		mCsizeChange.ChangeMargin(uitxtr1, 0, 1, 2, 1);
		mCsizeChange.ChangeH(idlay1, 4);
		mCsizeChange.ChangeTextsize(idlay1, CDefine.F3);
		mCsizeChange.ChangeH(idlay2, 4);
		mCsizeChange.ChangeTextsize(idlay2, CDefine.F3);
		mCsizeChange.ChangeH(idlay3, 4);
		mCsizeChange.ChangeTextsize(idlay3, CDefine.F3);
		mCsizeChange.ChangeH(idlay4, 4);
		mCsizeChange.ChangeTextsize(idlay4, CDefine.F3);
		mCsizeChange.ChangeH(idlay5, 4);
		mCsizeChange.ChangeTextsize(idlay5, CDefine.F3);
		mCsizeChange.ChangeH(idlay6, 4);
		mCsizeChange.ChangeTextsize(idlay6, CDefine.F3);

		mCsizeChange.ChangeH(idlay9, 4);
		mCsizeChange.ChangeTextsize(idlay9, CDefine.F3);
		mCsizeChange.ChangeH(idlaya, 4);
		mCsizeChange.ChangeTextsize(idlaya, CDefine.F3);
		mCsizeChange.ChangeH(idlayb, 4);
		mCsizeChange.ChangeTextsize(idlayb, CDefine.F3);
		mCsizeChange.ChangeH(idlayc, 4);
		mCsizeChange.ChangeTextsize(idlayc, CDefine.F3);
		mCsizeChange.ChangeH(idlayd, 4);
		mCsizeChange.ChangeTextsize(idlayd, CDefine.F3);

		// Icon sizes come from mar, so these calls depend on the base onCreateView having run.
		Drawleft(uitxtl1, R.drawable.wodekefu);
		Drawleft(uitxtl2, R.drawable.zhanghu);
		Drawleft(uitxtl3, R.drawable.chuangzuo);
		Drawleft(uitxtl4, R.drawable.wodekefu);
		Drawleft(uitxtl5, R.drawable.ziliaoxiugai);
		Drawleft(uitxtl6, R.drawable.changjianwenti);
		Drawleft(uitxtl9, R.drawable.wodekefu);
		Drawleft(uitxtla, R.drawable.shezhi);
		Drawleft(uitxtlb, R.drawable.guanyu);
		Drawleft(uitxtlc, R.drawable.banbengengxin);
		Drawleft(uitxtld, R.drawable.wodekefu);
		Drawright(uitxtr2, R.drawable.exlvright);
		Drawright(uitxtr3, R.drawable.exlvright);
		Drawright(uitxtr4, R.drawable.exlvright);
		Drawright(uitxtr5, R.drawable.exlvright);
		Drawright(uitxtr6, R.drawable.exlvright);
		Drawright(uitxtr9, R.drawable.exlvright);
		Drawright(uitxtra, R.drawable.exlvright);
		Drawright(uitxtrb, R.drawable.exlvright);
		Drawright(uitxtrc, R.drawable.exlvright);
		Drawright(uitxtrd, R.drawable.exlvright);
	}

	/**
	 * One listener instance serves every bound row.
	 */
	@Override
	void bindEvent() {
		idlay5.setOnClickListener(mclick);
		idlayd.setOnClickListener(mclick);
		idlayb.setOnClickListener(mclick);
		idlayc.setOnClickListener(mclick);
		idlay1.setOnClickListener(mclick);
		idlay2.setOnClickListener(mclick);
		idlay3.setOnClickListener(mclick);
		idlay4.setOnClickListener(mclick);
		idlay5.setOnClickListener(mclick);

	}

	@Override
	public void dataReflush() {
	}

	/**
	 * idlayb and idlayc open Frmreadme with idred 1 and 2, idlayd logs out, and any other bound
	 * row (idlay1 to idlay5) opens Frmleft.
	 */
	View.OnClickListener mclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.equals(idlayb)) {
				Intent iv = new Intent(getActivity(), Frmreadme.class);
				iv.putExtra("idred", 1);
				startActivity(iv);
			} else if (v.equals(idlayc)) {
				Intent iv = new Intent(getActivity(), Frmreadme.class);
				iv.putExtra("idred", 2);
				startActivity(iv);
			} else if (v.equals(idlayd)) {
				// log out: clear the stored user and close the screen
				Sharexml.getInstance(getActivity()).Setuser("");
				// Finishing the host activity also removes this fragment; the emptied user entry
				// now reads back as null from Getuser because its length is under 40.
				getActivity().finish();
			} else {
				Intent iv = new Intent(getActivity(), Frmleft.class);
				startActivity(iv);
			}
		}
	};

	/**
	 * Sets a square left icon with side mar*5/3 using integer division, e.g. mar 30 gives 50 and
	 * mar 10 gives 16; setCompoundDrawables draws using the bounds set here, so setBounds must
	 * come first.
	 */
	void Drawleft(TextView tv, int id) {
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, mar * 5 / 3, mar * 5 / 3);
		tv.setCompoundDrawables(drawable, null, null, null);
		tv.setCompoundDrawablePadding(mar);
	}

	/**
	 * Sets a right icon mar*7/5 wide and mar*7/4 tall, e.g. mar 20 gives 28 by 35; as in Drawleft,
	 * the gap between text and icon equals mar.
	 */
	void Drawright(TextView tv, int id) {
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, mar * 7 / 5, mar * 7 / 4);
		tv.setCompoundDrawables(null, null, drawable, null);
		tv.setCompoundDrawablePadding(mar);
	}

}
