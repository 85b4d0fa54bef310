/*
 * Shows entlaytype names as centered TextViews built in code, with at most one position drawn as
 * selected. setpostion_sel stores that position and redraws the list. getView compares each
 * position with the stored one to choose the selected or normal background and text color. possel
 * starts at -1, so nothing is marked until a position is set.
 */
package com.dc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dc.ent.entlaytype;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;

import java.util.List;

public class adgvtxt extends BaseAdapter {
	public List<entlaytype> mdatas;
	Context mc;
	int possel;
	CsizeChange mCsizeChange;

	public adgvtxt(List<entlaytype> entglist, Context c,
			CsizeChange oCsizeChange) {
		mdatas = entglist;
		mc = c;
		mCsizeChange = oCsizeChange;
		possel = -1;
	}

	public void setpostion_sel(int pos) {
		possel = pos;
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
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
		TextView tv;
		if (convertView == null) {
			// Children of an AdapterView take AbsListView.LayoutParams; each cell fills the width
			// and has a fixed height of 3 * m_mar.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mCsizeChange.m_mar * 3);
			tv = new TextView(mc);
			tv.setLayoutParams(lp);
			convertView = tv;
			mCsizeChange.ChangeTextsize(tv, CDefine.F2);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.btrec_wihte);
		} else {
			tv = (TextView) convertView;
		}

		entlaytype ptem = mdatas.get(position);
		// Both branches set the background and the text color, because a recycled view may still
		// carry the selected style from another position.
		if (possel == position) {
			tv.setBackgroundResource(R.drawable.btrec_wihtesel);
			tv.setTextColor(Color.parseColor("#ffffff"));
		} else {
			tv.setBackgroundResource(R.drawable.btrec_wihte);
			tv.setTextColor(Color.parseColor("#656667"));
		}
		Log.w("ffaa", ptem.pname);
		tv.setText(ptem.pname);
		return convertView;
	}

}
