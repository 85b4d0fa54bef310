/*
 * Drives a two-sided message list of entzixun items. Items with pisfaqi == 1 show on the lawyer
 * side with the lawyer's name and photo, and all others show on the current user's side. additems
 * takes batches and additem takes single messages; both skip ids already present and then call
 * notifyDataSetChanged. Photos load through Picasso from a fixed base URL plus the item's image
 * name.
 */
package com.dc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dc.ent.entzixun;
import com.dc.ent.lawuser;
import com.dc.globle.Sharexml;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;
import com.squareup.picasso.Picasso;

import java.util.List;

public class adtalk extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public List<entzixun> mdatas;
	Activity mc;
	lawuser mobju;
	CsizeChange mCsizeChange;

	public adtalk(Activity c, List<entzixun> data, CsizeChange oCsizeChange) {
		mc = c;
		mdatas = data;
		mInflater = LayoutInflater.from(mc);
		this.mCsizeChange = oCsizeChange;
		// The user is read once, so a user changed later in Sharexml is not shown until a new
		// adapter is built.
		mobju = Sharexml.getInstance(c).Getuser();
	}

	/**
	 * Each item is checked after earlier items from the same batch have been added, so duplicates
	 * inside one batch are dropped as well; items keep their order of first appearance.
	 */
	public void additems(List<entzixun> msg) {
		int ilen = msg.size();
		for (int i = 0; i < ilen; i++) {
			if (!bhas(msg.get(i).getId())) {
				mdatas.add(msg.get(i));
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Scans the whole list from the end and returns true on any matching id; an empty list gives
	 * false.
	 */
	boolean bhas(long idt) {
		int ilen = mdatas.size();
		for (int i = ilen - 1; i >= 0; i--) {
			if (mdatas.get(i).getId() == idt) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Expects ids to rise toward the end of the list. The backward scan stops at the first id
	 * lower than the new one and then appends, or returns without change on an equal id. With ids
	 * [3,5,7], id 8 breaks at once and is appended, while id 5 passes 7, matches at index 1, and
	 * nothing changes.
	 */
	public void additem(entzixun msg) {
		int ilen = mdatas.size();
		for (int i = ilen - 1; i >= 0; i--) {
			if (msg.getId() > mdatas.get(i).getId()) {
				break;
			}
			if (mdatas.get(i).getId() == msg.getId()) {
				return;
			}
		}
		mdatas.add(msg);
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adtalk, null);
			holder = changesize(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		entzixun otem = mdatas.get(position);
		// Each branch sets visibility on both sides, because a recycled row may have shown the
		// other side last time.
		if (otem.getPisfaqi() == 1) {
			holder.uiimg2.setVisibility(View.GONE);
			holder.uiimg1.setVisibility(View.VISIBLE);
			holder.tv1.setVisibility(View.VISIBLE);
			holder.tv1.setText(otem.getPdesc());
			holder.tv2name.setVisibility(View.GONE);
			holder.tv1name.setVisibility(View.VISIBLE);
			holder.tv1name.setText(otem.getPlawusername());
			holder.tv2.setVisibility(View.GONE);

			String strurlimg1 = "http://img.app.example/gltb/lawer/" + otem.getPimglawer();
			// Picasso loads in the background and shows img0 if the load fails; a later into() on
			// the same ImageView replaces any request still pending from an earlier bind.
			Picasso.with(mc).load(strurlimg1).error(R.drawable.img0).into(holder.uiimg1);

			holder.uiimg1.setOnClickListener(mcpic);
			// The click handler reads this tag, so the listener and the tag are set together on
			// every lawyer-side bind.
			holder.uiimg1.setTag(otem.getIdlawuser());
		} else {
			holder.tv1.setVisibility(View.GONE);
			holder.tv1name.setVisibility(View.GONE);
			holder.tv2name.setVisibility(View.VISIBLE);

			holder.uiimg1.setVisibility(View.GONE);
			holder.uiimg2.setVisibility(View.VISIBLE);
			holder.tv2.setVisibility(View.VISIBLE);
			holder.tv2.setText(otem.getPdesc());
			// User-side rows take the name from mobju, not from the item.
			holder.tv2name.setText(mobju.getPname());

			String strurlimg = "http://img.app.example/gltb/lawer/" + otem.getPimg();
			Picasso.with(mc).load(strurlimg).error(R.drawable.img1).into(holder.uiimg2);
		}
		return convertView;
	}

	View.OnClickListener mcpic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof ImageView & v.getTag() != null) {
				// the tag holds the lawyer id as a Long
				long idlawuser = (long) v.getTag();
			}
		}
	};

	ViewHolder changesize(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.uiimg1 = (ImageView) convertView.findViewById(R.id.uiimg1);
		holder.uiimg2 = (ImageView) convertView.findViewById(R.id.uiimg2);
		holder.tv1name = (TextView) convertView.findViewById(R.id.tv1name);
		holder.tv2name = (TextView) convertView.findViewById(R.id.tv2name);
		holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
		holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		// Both message TextViews are capped at 25 * m_mar wide, so longer text wraps onto more
		// lines.
		holder.tv1.setMaxWidth(mCsizeChange.m_mar * 25);
		holder.tv2.setMaxWidth(mCsizeChange.m_mar * 25);
		mCsizeChange.ChangeWH(holder.uiimg1, 4.0f, 4.0f);
		mCsizeChange.ChangeWH(holder.uiimg2, 4.0f, 4.0f);

		mCsizeChange.ChangeTextsize(holder.tv1name, CDefine.F2);
		mCsizeChange.ChangeTextsize(holder.tv2name, CDefine.F2);

		mCsizeChange.ChangeTextsize(holder.tv1, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.tv2, CDefine.F3);

		mCsizeChange.ChangeMargin(holder.uiimg1, 2, 0, 0, 0);
		mCsizeChange.ChangeMargin(holder.uiimg2, 0, 0, 2, 0);

		return holder;
	}

	static class ViewHolder {
		public ImageView uiimg1, uiimg2;
		public TextView tv1, tv2, tv1name, tv2name;
	}

}
