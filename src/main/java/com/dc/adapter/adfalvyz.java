/*
 * Lists entfalvyz entries as rows with a title, a supporter count and a sign-up date range.
 * getView inflates each row once, keeps its three TextViews in a ViewHolder made by changesize,
 * and reuses that holder when a row is recycled. The supporter count comes from the
 * comma-separated uids string. The date range runs from pltime to fifteen days later.
 */
package com.dc.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dc.ent.entfalvyz;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class adfalvyz extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public List<entfalvyz> mdatas;
	Activity mc;
	CsizeChange mCsizeChange;

	public adfalvyz(Activity c, List<entfalvyz> data, CsizeChange oCsizeChange) {
		mc = c;
		mdatas = data;
		mInflater = LayoutInflater.from(mc);
		this.mCsizeChange = oCsizeChange;
	}

	/**
	 * setCompoundDrawables does not size the drawable, so its bounds must be set first; here the
	 * icon is a square of 2 * m_mar on each side.
	 */
	void Setleft(TextView tv) {
		Drawable drawable5 = mc.getResources().getDrawable(R.drawable.chuizi);
		drawable5.setBounds(0, 0, mCsizeChange.m_mar * 2, mCsizeChange.m_mar * 2);
		tv.setCompoundDrawables(drawable5, null, null, null);
	}

	@Override
	public int getCount() {
		return mdatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mdatas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the row root's layout_ attributes from the XML are not applied;
			// changesize does the sizing once per new row, not on every rebind.
			convertView = mInflater.inflate(R.layout.adjtwq, null);
			holder = changesize(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		entfalvyz otem = mdatas.get(position);
		// supporter count = number of comma-separated user ids
		int ic = 0;
		// An empty uids string gives 0, one id with no comma gives 1, and "4,9,12" splits into 3;
		// split drops trailing empty parts, so "4,9," counts 2.
		if (otem.getUids().length() > 0) {
			if (otem.getUids().contains(",")) {
				String[] spids = otem.getUids().split(",");
				ic = spids.length;
			} else {
				ic = 1;
			}
		}
		holder.tv1.setText(otem.getPtitle());
		holder.tv2.setText("支持人数：" + ic + "人");

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date dtst = new Date(otem.getPltime());
		// Fifteen days is 1000*60*60*24*15 = 1,296,000,000 ms, which fits in an int before it is
		// added to the long pltime.
		Date dtend = new Date(otem.getPltime() + 1000 * 60 * 60 * 24 * 15);
		String dateSt = formatter.format(dtst);
		String dateend = formatter.format(dtend);

		holder.tv3.setText("报名时间：" + dateSt + " 至 " + dateend);

		return convertView;
	}

	/**
	 * Runs only for a newly inflated row: it finds the TextViews, adds the left icon to tv1, and
	 * scales heights and text sizes so that getView only sets text.
	 */
	ViewHolder changesize(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
		holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
		Setleft(holder.tv1);
		mCsizeChange.ChangeH(holder.tv1, 4.f);
		mCsizeChange.ChangeH(holder.tv2, 3.f);
		mCsizeChange.ChangeH(holder.tv3, 5.f);
		mCsizeChange.ChangeTextsize(holder.tv1, CDefine.F4);
		mCsizeChange.ChangeTextsize(holder.tv2, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv3, CDefine.F3);

		return holder;
	}

	static class ViewHolder {
		public TextView tv1, tv2, tv3;
	}

}
