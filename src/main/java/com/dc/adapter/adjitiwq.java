/*
 * Binds entjitiwq items into rows of the shared adjtwq layout: a title, a participant count read
 * straight from pcount, and a sign-up date range. Rows are inflated once and their TextViews kept
 * by changesize in a tagged ViewHolder that recycled rows reuse. Both dates are printed as
 * yyyy-MM-dd in the device's default time zone.
 */
package com.dc.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dc.ent.entjitiwq;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class adjitiwq extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public List<entjitiwq> mdatas;
	Activity mc;
	CsizeChange mCsizeChange;

	public adjitiwq(Activity c, List<entjitiwq> data, CsizeChange oCsizeChange) {
		mc = c;
		mdatas = data;
		mInflater = LayoutInflater.from(mc);
		this.mCsizeChange = oCsizeChange;
	}

	/**
	 * The bounds are set before setCompoundDrawables because that call uses them as given; the
	 * icon is 2 * m_mar square.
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
			convertView = mInflater.inflate(R.layout.adjtwq, null);
			holder = changesize(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		entjitiwq otem = mdatas.get(position);

		holder.tv1.setText(otem.getPtitle());
		holder.tv2.setText("参与人数：" + otem.getPcount() + "人");

		// With a pltime of 0 and UTC as the default zone, the row reads 1970-01-01 至 1970-01-16.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date dtst = new Date(otem.getPltime());
		// The 15-day offset is computed in int as 1,296,000,000 ms, within range, and is widened
		// to long when added.
		Date dtend = new Date(otem.getPltime() + 1000 * 60 * 60 * 24 * 15);
		String dateSt = formatter.format(dtst);
		String dateend = formatter.format(dtend);

		holder.tv3.setText("报名时间：" + dateSt + " 至 " + dateend);

		return convertView;
	}

	/**
	 * Called only when a row is first inflated, so the scaled heights, text sizes and left icon
	 * are applied once per view, not on each bind.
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
