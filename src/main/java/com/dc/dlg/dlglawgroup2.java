/*
 * A full-width popup with three numbered choices and a back item, built from the dlglvgroup2
 * layout. Choosing 1, 2 or 3 hands that number to the Ibackint callback and closes the popup,
 * while back only closes it. The constructor inflates the layout, sizes the choices through
 * CsizeChange, wires one shared listener to all four items, then configures the window.
 */
package com.dc.dlg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dc.Iface.Ibackint;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.size.CsizeChange;

public class dlglawgroup2 extends PopupWindow {
	View root;
	CsizeChange mchange;
	Ibackint miback;
	TextView uitxt1;
	TextView uitxt2;
	TextView uitxt3;
	TextView uitxtback;
	/**
	 * Matches the clicked view against each item in turn; views other than these four are ignored.
	 */
	View.OnClickListener mclck=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.equals(uitxtback))
			{
				dismiss();
			}else	if(v.equals(uitxt1))
			{
				// The choice is reported to the callback first, then the popup is dismissed.
				miback.getint(1);
				dismiss();
			}else	if(v.equals(uitxt2))
			{
				miback.getint(2);
				dismiss();
			}else	if(v.equals(uitxt3))
			{
				miback.getint(3);
				dismiss();
			}
		}
	};
	public dlglawgroup2(Context context,
			CsizeChange ochange,Ibackint iback) {
		super(context);
	    mchange=ochange;
	    miback=iback;
	    root=LayoutInflater.from(context).inflate(R.layout.dlglvgroup2, null);
	    uitxt1=(TextView)root.findViewById(R.id.uitxt1);
	    uitxt2=(TextView)root.findViewById(R.id.uitxt2);
	    uitxt3=(TextView)root.findViewById(R.id.uitxt3);
	    uitxtback=(TextView)root.findViewById(R.id.uitxtback);
	    
	    // Height, text size and left margin are applied to the three choices only, not to the back
	    // item.
	    ochange.ChangeH(uitxt1, 4.0f);
	    ochange.ChangeH(uitxt2, 4.0f);
	    ochange.ChangeH(uitxt3, 4.0f);
	    
	    ochange.ChangeTextsize(uitxt1, CDefine.F3);
	    ochange.ChangeTextsize(uitxt2, CDefine.F3);
	    ochange.ChangeTextsize(uitxt3, CDefine.F3);
	    
	    ochange.ChangeMargin(uitxt1, 5, 0, 0, 0);
	    ochange.ChangeMargin(uitxt2, 5, 0, 0, 0);
	    ochange.ChangeMargin(uitxt3, 5, 0, 0, 0);
	    
		uitxt1.setOnClickListener(mclck);
		uitxt2.setOnClickListener(mclck);
		uitxt3.setOnClickListener(mclck);
		uitxtback.setOnClickListener(mclck);
	    
	    setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);// 设置是否允许在外点击使其消失。
		// The transparent drawable supplies the background that PopupWindow needs for outside
		// touches to dismiss it, while leaving the layout's look unchanged.
		ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
		setBackgroundDrawable(dw);
	}
}
