/*
 * Binds entzixun records to adlshz rows showing problem type, time, address and lawyer name. The
 * type name is looked up by id in the list Sharexml returns, and the time is formatted to the
 * minute. refulshdata swaps the backing list and redraws. Rows are sized once in changesize and
 * reused through a tagged ViewHolder.
 */
package com.dc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dc.ent.entlaytype;
import com.dc.ent.entzixun;
import com.dc.globle.Sharexml;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class adzixun extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public List<entzixun> mdatas;
	Activity mc;
	CsizeChange mCsizeChange;

	public adzixun(Activity c, List<entzixun> data, CsizeChange oCsizeChange) {
		mc = c;
		mdatas = data;
		mInflater = LayoutInflater.from(mc);
		this.mCsizeChange = oCsizeChange;
	}

	/**
	 * Only the reference changes; the next getCount and getView after the redraw read the new
	 * list.
	 */
	public void refulshdata(List<entzixun> odatas) {
		mdatas = odatas;
		this.notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.adlshz, null);
			holder = changesize(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		entzixun otem = mdatas.get(position);
		holder.tv1.setText("问题类型："+getLawtype(otem.getIdlaytype()));
		holder.tv2.setText(gettime(otem.getPltime()));
		holder.tv3.setText("发生地址：" + otem.getPaddress());
		holder.tv4.setText("律师姓名：" + otem.getPlawusername());
		return convertView;
	}

	/**
	 * Fetches the type list from Sharexml on every bind and scans it in order, returning the first
	 * pname with a matching id. An unknown id or an empty list gives "", so the row shows only its
	 * label.
	 */
	String getLawtype(long idlawtype) {
		List<entlaytype> lwtype = Sharexml.getInstance(mc).Getlaytype();
		int ilen = lwtype.size();
		for (int i = 0; i < ilen; i++) {
			if (idlawtype == lwtype.get(i).id) {
				return lwtype.get(i).pname;
			}
		}
		return "";
	}

	/**
	 * Uses the device's default time zone; a value of 0 in UTC becomes "1970-01-01 00:00".
	 */
	String gettime(long ltimes) {
		Date dtime = new Date(ltimes);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(dtime);
	}

	ViewHolder changesize(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.uilay1 = (LinearLayout) convertView.findViewById(R.id.uilay1);
		holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
		holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
		holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
		// Only the container's height is scaled; the four TextViews keep their layout sizes and
		// get text size F3.
		mCsizeChange.ChangeH(holder.uilay1, 3.f);
		mCsizeChange.ChangeTextsize(holder.tv1, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv2, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv3, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv4, CDefine.F3);

		return holder;
	}

	static class ViewHolder {
		public LinearLayout uilay1;
		public TextView tv1, tv2, tv3, tv4;
	}

}
