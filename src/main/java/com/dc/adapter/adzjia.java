/*
 * Backs a list view with lawuser rows, each showing a name, a description, three type names and
 * one remote image. The constructor loads the entlaytype list from Sharexml once, and getView
 * turns each row's three type ids into names through getname. A row view is inflated and sized by
 * changesize only on first use. After that it is reused through the ViewHolder stored as its tag.
 */
package com.dc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dc.ent.entlaytype;
import com.dc.ent.lawuser;
import com.dc.globle.Sharexml;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;
import com.squareup.picasso.Picasso;

import java.util.List;

public class adzjia extends BaseAdapter{
	private LayoutInflater mInflater = null;
	Activity mc;
	public  List<lawuser> mdatas;
	CsizeChange mCsizeChange;
	public List<entlaytype>mentlaytypes;
	/**
	 * mdatas keeps the caller's list reference rather than a copy, so later edits to that list
	 * appear after notifyDataSetChanged.
	 */
	public adzjia(Activity omc,List<lawuser> data,CsizeChange oCsizeChange)
	{
		mc=omc;
		mdatas=data;
		mInflater=LayoutInflater.from(mc);
		mCsizeChange=oCsizeChange;
		mentlaytypes=Sharexml.getInstance(mc).Getlaytype();
	}
	/**
	 * Linear search for the first entry whose id equals iditype, returning its pname, or an empty
	 * string if none matches. For example, with ids [3, 7] and iditype 7 it returns the second
	 * entry's pname, and with iditype 5 it returns an empty string.
	 */
	String getname(long iditype)
	{
		int ilen=mentlaytypes.size();
		for(int i=0;i<ilen;i++)
		{
			if(mentlaytypes.get(i).id==iditype)
				return mentlaytypes.get(i).pname;
		}
		return "";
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
		// The row id is the lawuser's own id, not the list position.
		return mdatas.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;	
		// changesize runs only for a freshly inflated view, so the sizing calls happen once per
		// row view and not on every bind.
		if(view==null)
		{
			view=mInflater.inflate(R.layout.adzjia, null);
			holder=changesize(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		lawuser otem=mdatas.get(position);
		holder.tv1.setText(otem.getPname());
		holder.tv2.setText(otem.getPdesc());
		// An id with no matching type leaves the label blank, since getname returns an empty
		// string.
		holder.tv3.setText(getname(otem.getIdlawt1()));
		holder.tv4.setText(getname(otem.getIdlawt2()));
		holder.tv5.setText(getname(otem.getIdlawt3()));

		// The image address is a fixed base path with the row's pimg1 value appended as is.
		String strurlimg1="http://images.example/gltb/lawer/"+otem.getPimg1();

		// Picasso loads into the reused ImageView and shows img0 if the load fails.
		Picasso.with(mc).load(strurlimg1).error(R.drawable.img0).into(holder.uiimg1);

		return view;
	}
	/**
	 * Looks up every child view once and applies the CsizeChange heights, widths, margins and text
	 * sizes, passing the numbers to CsizeChange as given.
	 */
	ViewHolder changesize(View view)
	{
		ViewHolder holder=new ViewHolder();
		holder.uiimg1=(ImageView)view.findViewById(R.id.uiimg1);
		holder.uilay1=(LinearLayout)view.findViewById(R.id.uilay1);
		holder.uilay2=(LinearLayout)view.findViewById(R.id.uilay2);
		holder.tv1   =(TextView)view.findViewById(R.id.tv1);
		holder.tv2   =(TextView)view.findViewById(R.id.tv2);
		holder.tv3   =(TextView)view.findViewById(R.id.tv3);
		holder.tv4   =(TextView)view.findViewById(R.id.tv4);
		holder.tv5   =(TextView)view.findViewById(R.id.tv5);
		mCsizeChange.ChangeWH(holder.uiimg1, 9.0f,9.0f);
		mCsizeChange.ChangeH(holder.uilay1, 9.0f);
		mCsizeChange.ChangeMargin(holder.uiimg1, 2, 2, 0, 2);
		mCsizeChange.ChangeMargin(holder.uilay1, 3, 2, 0, 2);
		
		mCsizeChange.ChangeH(holder.tv1, 2.5f);
		mCsizeChange.ChangeH(holder.tv2, 2.8f);
		mCsizeChange.ChangeH(holder.uilay2, 2.5f);
		
		mCsizeChange.ChangeTextsize(holder.tv1, CDefine.F4);
		mCsizeChange.ChangeTextsize(holder.tv2, CDefine.F3);
		mCsizeChange.ChangeTextsize(holder.uilay2, CDefine.F2);
		mCsizeChange.ChangeW(holder.tv3, 6.0f);
		mCsizeChange.ChangeW(holder.tv4, 6.0f);
		mCsizeChange.ChangeW(holder.tv5, 6.0f);
		
		mCsizeChange.ChangeMargin(holder.tv4, 2, 0, 0, 0);
		mCsizeChange.ChangeMargin(holder.tv5, 2, 0, 0, 0);
		return holder;
	}
	/**
	 * Caches one row's child views so a reused row skips findViewById.
	 */
	static class ViewHolder
	{
		public ImageView uiimg1;
		public LinearLayout uilay1;
		public LinearLayout uilay2;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public TextView tv5;	
	}

}
