/*
 * Scales views and text from one unit taken from the screen width. m_mar is width/32 and m_mar2 is
 * half of it. Sizes and text take multiples of m_mar; margins take multiples of m_mar2. The first
 * getinstance call fixes these values, and later calls return the same object whatever sizes they
 * pass.
 */
package com.dc.size;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CsizeChange {
	public int m_width;
	/**
	 * Integer division: a width of 720 gives 22 (not 22.5), and then m_mar2 is 11.
	 */
	public int m_mar;
	public int m_mar2;
	public int m_height;
	static CsizeChange sCsizeChange;
	private CsizeChange(int width,int height)
	{
		m_width = width;
		m_mar = m_width/32;
		m_mar2 = m_mar /2;
		m_height =height;
	}
	/**
	 * Width and height from every call after the first are ignored.
	 */
	public static CsizeChange getinstance(int width,int height)
	{
		if(sCsizeChange==null)
		{
			sCsizeChange = new CsizeChange(width,height);
		}
		return sCsizeChange;
	}
  /**
   * Both factors are in m_mar units and are truncated to whole pixels: with m_mar 22, imW 3.5
   * gives a width of 77.
   */
  public void ChangeWH(android.view.View v,float imW,float imH)
  {
  	android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
  	lp.height = (int)(m_mar*imH);
  	lp.width = (int)(m_mar*imW);
      v.setLayoutParams(lp); 
  }
  /**
   * Each side is a count of m_mar2 units. LinearLayout and RelativeLayout params both extend
   * MarginLayoutParams. Params without margins are left unchanged.
   */
  public void ChangeMargin(android.view.View v,int left,int top,int right,int buttom)
  {
  	  android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
      if (lp instanceof LinearLayout.LayoutParams) { 
          LinearLayout.LayoutParams lptem = (LinearLayout.LayoutParams) lp;
          lptem.setMargins(left*m_mar2, top*m_mar2, right*m_mar2, buttom*m_mar2); 
          v.setLayoutParams(lptem); 
      } 
      else if (lp instanceof RelativeLayout.LayoutParams) { 
          RelativeLayout.LayoutParams lptem = (RelativeLayout.LayoutParams) lp;
          lptem.setMargins(left*m_mar2, top*m_mar2, right*m_mar2, buttom*m_mar2); 
          v.setLayoutParams(lptem); 
      } 
      else if (lp instanceof ViewGroup.MarginLayoutParams) { 
          ViewGroup.MarginLayoutParams lptem = (ViewGroup.MarginLayoutParams) lp;
          lptem.setMargins(left*m_mar2, top*m_mar2, right*m_mar2, buttom*m_mar2); 
          v.setLayoutParams(lptem); 
      } 
  }
  public void ChangeH(android.view.View v,float im)
  {
  	  android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
      lp.height = (int)(m_mar*im);
      v.setLayoutParams(lp); 
  }
  /**
   * Unlike ChangeH, im is taken as raw pixels and only truncated.
   */
  public void ChangeHreal(android.view.View v,float im)
  {
	  android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
	  lp.height = (int)im;
	  v.setLayoutParams(lp);
  }
  public void ChangeW(android.view.View v,float im)
  {
  	  android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
      lp.width = (int)(m_mar*im);
      v.setLayoutParams(lp); 
  }
  /**
   * Sets the size in pixels, m_mar times im, so it does not follow the user's font scale.
   */
  public void ChangeTextsize(android.widget.TextView v,float im)
  {
      v.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, m_mar*im); 
  }
  public void ChangeTextsize(android.widget.EditText v,float im)
  {
      v.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, m_mar*im); 
  }
  public void ChangeTextsize(android.widget.RadioButton v,float im)
  {
      v.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, m_mar*im); 
  }
  public void ChangeTextsize(android.widget.CheckBox v,float im)
  {
      v.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, m_mar*im); 
  }
  public void ChangeTextsize(android.widget.Button v,float im)
  {
      v.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, m_mar*im); 
  }
  /**
   * Only direct children are changed; a nested ViewGroup is skipped. RadioButton is tested first.
   * EditText, Button and CheckBox are TextView subclasses, so they take the TextView branch, which
   * sets the same size.
   */
  public void ChangeTextsize(android.view.ViewGroup vg,float im)
  {
      int ilen = vg.getChildCount();
      for(int i =0;i<ilen;i++)
      {
      	if(vg.getChildAt(i) instanceof android.widget.RadioButton)
      	{
      		ChangeTextsize((android.widget.RadioButton)vg.getChildAt(i),im);
      	}
      	else if(vg.getChildAt(i) instanceof android.widget.TextView)
      	{
      		ChangeTextsize((android.widget.TextView)vg.getChildAt(i),im);
      	}
      	else if(vg.getChildAt(i) instanceof android.widget.Button)
      	{
      		ChangeTextsize((android.widget.Button)vg.getChildAt(i),im);
      	}
      	else if(vg.getChildAt(i) instanceof android.widget.CheckBox)
      	{
      		ChangeTextsize((android.widget.CheckBox)vg.getChildAt(i),im);
      	}
      }
  }
}
