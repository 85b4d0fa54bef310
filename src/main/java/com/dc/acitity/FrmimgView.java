/*
 * Shows one image full screen in a PhotoView, loaded by Picasso from the URL in the "imgurl"
 * extra. The title bar is removed before setContentView, as Android requires for window features.
 */
package com.dc.acitity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.dc.ltbqt.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

public class FrmimgView extends AppCompatActivity {
    PhotoView mPhotoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frmimg_view) ;
      mPhotoView = (PhotoView)findViewById(R.id.photo_view);
        String imgurl=getIntent().getStringExtra("imgurl");
        Picasso.with(this).load(imgurl).into(mPhotoView);
    }
}
