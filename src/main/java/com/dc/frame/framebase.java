/*
 * Shared base for fragments. Its onCreateView passes the display width and height to the
 * CsizeChange singleton, copies that helper's margin into mar, and loads the stored user if none
 * is cached. Subclasses must call it before their iniUI, changeUsize and bindEvent steps, which
 * use these fields.
 */
package com.dc.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dc.ent.lawuser;
import com.dc.globle.Sharexml;
import com.dc.size.CsizeChange;

public abstract class framebase extends Fragment {

	/**
	 * Cached user; it stays null while Sharexml.Getuser finds no valid stored user, so the load is
	 * tried again on each onCreateView.
	 */
	protected lawuser mentu;
	protected CsizeChange mCsizeChange;
	/**
	 * Base spacing unit taken from the size helper; frame_4 derives its icon sizes and padding
	 * from it.
	 */
	protected int mar;

	public framebase() {
		// Required empty public constructor
	}

	/**
	 * Sets up the size helper, the margin and the stored user before
	 * subclasses build their views.
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		mCsizeChange = CsizeChange
				.getinstance(metric.widthPixels, metric.heightPixels);
		mar = mCsizeChange.m_mar;
		Log.w("framebase", "onCreate");

		if (null == mentu)
			mentu = Sharexml.getInstance(getContext()).Getuser();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	abstract void changeUsize();

	abstract void iniUI();

	abstract void bindEvent();

	public abstract void dataReflush();

}
