/*
 * Activity that only shows the activity_frmleft layout, with no fields, listeners or data loading
 * of its own.
 */
package com.dc.acitity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dc.ltbqt.R;

/**
 * 此acitivty 是一个： 空的activity  左边
 */
public class Frmleft extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frmleft);
    }
}
