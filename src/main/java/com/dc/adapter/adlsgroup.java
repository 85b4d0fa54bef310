/*
 * Lists psuoinfo records as labelled rows showing name, director, special service, region, address
 * and phone. reflushData swaps in a new backing list and redraws, and getView reads from whichever
 * list was set last. Rows use the adlsgroup layout, sized once by changesize and kept in a
 * ViewHolder tag for recycling.
 */
package com.dc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ent.psuoinfo;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;

import java.util.List;

public class adlsgroup extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public List<psuoinfo> mdatas;
	Activity mc;
	CsizeChange mCsizeChange;

	public adlsgroup(Activity c, List<psuoinfo> data, CsizeChange oCsizeChange) {
		mc = c;
		mdatas = data;
		mInflater = LayoutInflater.from(mc);
		this.mCsizeChange = oCsizeChange;
	}

	/**
	 * Only the reference is replaced; later edits to the passed list show after the next
	 * notifyDataSetChanged.
	 */
	public void reflushData(List<psuoinfo> data) {
		mdatas = data;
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
		return mdatas.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adlsgroup, null);
			holder = changesize(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		psuoinfo otem = mdatas.get(position);

		holder.tv1.setText(otem.pname);
		holder.tv2.setText("主任：" + otem.plawzr);
		holder.tv3.setText("特色服务：" + otem.pzcinfo);
		// Every comma is removed from the city name, so "X,Y" shows as "XY".
		holder.tv44.setText("所在区域："+otem.pcityname.replace(",", ""));
		holder.tv4.setText("联系地址：" + otem.paddress);
		holder.tv5.setText("联系电话：" + otem.ptel);
		return convertView;
	}

	ViewHolder changesize(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.laysech = (RelativeLayout) convertView.findViewById(R.id.uilay1);
		holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
		holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
		holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
		holder.tv44= (TextView) convertView.findViewById(R.id.tv44);
		holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);

		// The row container found by uilay1 gets a height factor of 3.5; the detail lines below it
		// get 3 each.
		mCsizeChange.ChangeH(holder.laysech, 3.5f);
		mCsizeChange.ChangeH(holder.tv3, 3f);
		mCsizeChange.ChangeH(holder.tv4, 3f);
		mCsizeChange.ChangeH(holder.tv44, 3f);
		mCsizeChange.ChangeH(holder.tv5, 3f);

		mCsizeChange.ChangeMargin(holder.tv1, 4, 0, 0, 0);
		mCsizeChange.ChangeMargin(holder.tv2, 0, 0, 4, 0);
		mCsizeChange.ChangeMargin(holder.tv3, 4, 0, 0, 0);
		mCsizeChange.ChangeMargin(holder.tv4, 4, 0, 0, 0);
		mCsizeChange.ChangeMargin(holder.tv44, 4, 0, 0, 0);
		// tv5 is the only view given a nonzero value in the last margin argument, which sets it
		// apart as the final line of the row.
		mCsizeChange.ChangeMargin(holder.tv5, 4, 0, 0, 2);

		mCsizeChange.ChangeTextsize(holder.tv1, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv2, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv3, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv4, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv44, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv5, CDefine.F3);
		return holder;
	}

	/**
	 * Holds the container and six labels so that rebinding skips findViewById; in bind order tv44,
	 * the region line, sits between tv3 and tv4.
	 */
	static class ViewHolder {
		public RelativeLayout laysech;
		public TextView tv1, tv2,tv3,tv4,tv44,tv5;
	}

}
