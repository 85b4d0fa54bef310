/*
 * Shows a list of entlaytype items in a four-column grid and hands the tapped item back to the
 * screen that started this one. The list arrives serialized in the launching intent under
 * "mydata". onCreate must load mdatas before changeUsize, because that method sizes the grid from
 * the item count and installs the adapter and the item listener. Tapping an item sets a RESULT_OK
 * result carrying its pname and id, then closes. The back image closes without setting a result.
 */
package com.dc.acitity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.adapter.adgvtxt;
import com.dc.ent.entlaytype;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;

import java.util.List;

public class Frmxuannianc extends Acitivitybase {

    List<entlaytype> mdatas;
    GridView uigv;
    /**
     * Number of grid columns, and also the divisor used to work out how many rows the grid needs.
     */
    int m_irow = 4 ;
    TextView uititle ;
    ImageView uiimgback ;
    RelativeLayout uirlaytop;

    View.OnClickListener mclck = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (uiimgback.equals(view)) {
                Frmxuannianc.this.finish();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanshangnianc);
        // If the "mydata" extra is absent, mdatas is null and mdatas.size() in changeUsize throws.
        mdatas = (List<entlaytype>)getIntent().getSerializableExtra("mydata");
        iniUI();
        changeUsize();
        bindEvent();
    }

    @Override
    public void iniUI() {
        uigv = (GridView) findViewById(R.id.uigv);
        uigv.setColumnWidth((int) (mar * 6.5));
        uigv.setHorizontalSpacing(mar);
        uigv.setVerticalSpacing(mar);
        uititle = (TextView)findViewById(R.id.uititle);
        uiimgback = (ImageView)findViewById(R.id.uiimgback);
        uirlaytop = (RelativeLayout)findViewById(R.id.uirlaytop);
    }

    @Override
    public void changeUsize() {

        mCsizeChange.ChangeH(uirlaytop,4);
        mCsizeChange.ChangeWH(uiimgback,4,4);
        mCsizeChange.ChangeTextsize(uititle,CDefine.F4);
        uiimgback.setPadding(mar,mar,mar,mar);

        // grid height grows with the number of rows needed for all items
        int ilen = mdatas.size();
        // Rounds the row count up: 10 items give 10/4 = 2 with remainder 2, so 3 rows; 8 items
        // give exactly 2; 0 items give 0 rows and a zero-height grid.
        int irows  = (ilen)/(m_irow);
        if((ilen)%m_irow != 0){
            irows++;
        }
        uigv.setNumColumns(m_irow);
        // Each row is allotted 4*mar+1 pixels, so 3 rows need 3*(4*mar+1).
        double dvheight = (mar*4+1)*(irows);
        mCsizeChange.ChangeHreal(uigv, (int)dvheight);
        mCsizeChange.ChangeMargin(uigv, 2, 3, 2, 0);

       final adgvtxt adv= new adgvtxt(mdatas,this, mCsizeChange);
        uigv.setAdapter(adv);
        uigv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                entlaytype tem = (entlaytype)adv.getItem(i);
                Intent iv = new Intent(Frmxuannianc.this,Frmaskpt.class);
                iv.putExtra("name",tem.pname);
                iv.putExtra("id",tem.id);
                // The intent here only carries the extras; setResult delivers "name" and "id" to
                // whichever activity started this one for a result.
                setResult(RESULT_OK,iv);
                Frmxuannianc.this.finish();
            }
        });

    }

    @Override
    public void bindEvent() {
        uiimgback.setOnClickListener(mclck);
    }


}
