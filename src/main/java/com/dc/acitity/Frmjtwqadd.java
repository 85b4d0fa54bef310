/*
 * Collects a claim form, up to nine picked images and the signed-in user's id into an entjitiwq.
 * It uploads each image on its own thread, then posts the entity as JSON. onCreate builds the
 * entity with the user id, then runs iniUI, changeUsize and bindEvent in that order, because
 * sizing and listeners need the views found first. Picked image paths live in mselected, which is
 * shared by the picker, the thumbnail strip in mFlowLayout and saveobj. On submit, a waiting
 * thread joins every upload and, back on the UI thread, sends command 501, whose reply reaches
 * mchange and then handleSubmitResult.
 */
package com.dc.acitity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dc.ent.entjitiwq;
import com.dc.globle.UItlcheck;
import com.dc.globle.UitlTran;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.dc.ltbqt.R;
import com.dc.size.CDefine;
import com.dc.view.FlowLayout;
import com.dc.youpaiyun.upfiles_ypy;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Frmjtwqadd extends Acitivitybase {
	EditText uiedit1, uiedit2,uiedit3,uiedit4,uiedit5,uiedit6,uiedit8,uiedit9;
	TextView uiok;
	/**
	 * Request code passed to ImageSelector and checked in onActivityResult to recognise the
	 * picker's reply.
	 */
	static final int REQUEST_CODE = 123;
	entjitiwq mEntity; 
	/**
	 * Local file paths of the picked images: replaced by each picker result, shrunk when a
	 * thumbnail is tapped, and read by bcheck and saveobj.
	 */
	ArrayList<String> mselected = new ArrayList<>();
	/**
	 * Eight rows that changeUsize resizes together; uilayinfo7 is a FlowLayout and is held in
	 * mFlowLayout instead.
	 */
	LinearLayout[] mlays = new LinearLayout[8];
	TextView uineed1,uineed2,uineed3,uineed4,uineed5;
	TextView uitxt1,uiinfo6,uiinfo7,uiinfob;
	TextView uititle;
	RelativeLayout uirlaytop;
	ImageView uiimgback;
	ImageView uiimgadd;
	FlowLayout mFlowLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEntity = new entjitiwq();
		mEntity.setIduser(mentu.getId());
		setContentView(R.layout.activity_jtwqadd);
		iniUI();
		changeUsize();
		bindEvent();
	}

	@Override
	public void iniUI() {
		uiok = (TextView) findViewById(R.id.uiok);

		uiedit9 = (EditText) findViewById(R.id.uiedit9);
		uiedit8 = (EditText) findViewById(R.id.uiedit8);
		uiedit6 = (EditText) findViewById(R.id.uiedit6);
		uiedit5 = (EditText) findViewById(R.id.uiedit5);
		uiedit4 = (EditText) findViewById(R.id.uiedit4);
		uiedit3 = (EditText) findViewById(R.id.uiedit3);
		
		uiedit1 = (EditText) findViewById(R.id.uiedit1);
		uiedit2 = (EditText) findViewById(R.id.uiedit2);
		


		mlays[0] = (LinearLayout) findViewById(R.id.uilayinfo1);
		mlays[1] = (LinearLayout) findViewById(R.id.uilayinfo2);
		mlays[2] = (LinearLayout) findViewById(R.id.uilayinfo3);
		mlays[3] = (LinearLayout) findViewById(R.id.uilayinfo4);
		mlays[4] = (LinearLayout) findViewById(R.id.uilayinfo5);
		mFlowLayout = (FlowLayout) findViewById(R.id.uilayinfo7);
		mlays[5] = (LinearLayout) findViewById(R.id.uilayinfo8);
		mlays[6] = (LinearLayout) findViewById(R.id.uilayinfo9);
		mlays[7] = (LinearLayout) findViewById(R.id.uilayinfoa);
		
		uiinfo6 = (TextView) findViewById(R.id.uiinfo6);
		uiinfo7 = (TextView) findViewById(R.id.uiinfo7);
		
		uineed1= (TextView) findViewById(R.id.uineed1);
		uineed2= (TextView) findViewById(R.id.uineed2);
		uineed3= (TextView) findViewById(R.id.uineed3);
		uineed4= (TextView) findViewById(R.id.uineed4);
		uineed5= (TextView) findViewById(R.id.uineed5);
		
		uiimgadd = (ImageView) findViewById(R.id.uiimgadd);
		uitxt1 = (TextView) findViewById(R.id.uitxt1);
		uiinfob = (TextView) findViewById(R.id.uiinfob);
		uititle = (TextView) findViewById(R.id.uititle);
		uiimgback = (ImageView) findViewById(R.id.uiimgback);
		uirlaytop = (RelativeLayout) findViewById(R.id.uirlaytop);
	}

	@Override
	public void changeUsize() {
		int ilen = mlays.length;
		for (int i = 0; i < ilen; i++) {
			mCsizeChange.ChangeH(mlays[i], 4f);
			mCsizeChange.ChangeTextsize(mlays[i], CDefine.F3);
		}
		mCsizeChange.ChangeTextsize(uiinfob, CDefine.F3);
		mCsizeChange.ChangeTextsize(uiinfo6, CDefine.F3);
		mCsizeChange.ChangeTextsize(uiinfo7, CDefine.F3);
		mCsizeChange.ChangeTextsize(uitxt1, CDefine.F4);
		
		mCsizeChange.ChangeTextsize(uineed1, CDefine.F2);
		mCsizeChange.ChangeTextsize(uineed2, CDefine.F2);
		mCsizeChange.ChangeTextsize(uineed3, CDefine.F2);
		mCsizeChange.ChangeTextsize(uineed4, CDefine.F2);
		mCsizeChange.ChangeTextsize(uineed5, CDefine.F2);
		
		

		mCsizeChange.ChangeTextsize(uititle, CDefine.F4);
		mCsizeChange.ChangeH(uirlaytop, 4f);
		
		mCsizeChange.ChangeWH(uiimgback, 4f, 4f);
		mCsizeChange.ChangeWH(uiimgadd, 8f, 8f);
		mCsizeChange.ChangeMargin(uiimgadd, 4, 4, 4, 4);
		
		uiimgback.setPadding(mar, mar, mar, mar);
	}

	@Override
	public void bindEvent() {
		uiimgback.setOnClickListener(mclck);
		uiok.setOnClickListener(mclck);
		uiimgadd.setOnClickListener(mclck);
	}

	OnClickListener mclck = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// When UItlcheck.bdoubleCheck(1000L) returns true the click is ignored, which keeps a
			// quick double tap from running saveobj twice.
			if (UItlcheck.bdoubleCheck(1000L))
				return;
			// In this class only the thumbnails built in onActivityResult get a tag (their file
			// path), so this test tells them apart from the back, add and submit controls; it must
			// come before the button checks.
			if(v instanceof ImageView&&v.getTag()!=null)
			{
				// 点击已选图片即移除
				final String path=v.getTag().toString();
				mFlowLayout.removeView(v);
				// Dropping the path keeps the list in step with the strip, so the next picker call
				// and saveobj leave this image out.
				mselected.remove(path);
			}
			else
				{
				if (uiimgback.equals(v))
					finish();
				else if (uiok.equals(v))
					saveobj();
				else if (uiimgadd.equals(v))
				{
					// Passing mselected marks the current images as already chosen; the picker's
					// answer comes back through onActivityResult with REQUEST_CODE.
					ImageSelector.builder()
			        .useCamera(true) // 设置是否使用拍照
			        .setSingle(false)  //设置是否单选
			        .setMaxSelectCount(9) // 图片的最大选择数量
			        .setSelected(mselected) // 把已选的图片传入默认选中。
			        .start(Frmjtwqadd.this, REQUEST_CODE); // 打开相册
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			//获取选择器返回的数据
	        if(data!=null)
	        {
	        // The returned list replaces the old selection outright, and the thumbnails below are
	        // rebuilt from it.
	        mselected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
	        // The add button is the strip's last child. Removing index 0 ic-1 times clears every
	        // older thumbnail and keeps the button; for example, with 4 children, three removals
	        // leave only the button.
	        int ic =mFlowLayout.getChildCount();
	        // 保留最后一个子视图（添加按钮），移除之前的图片
	        if(ic>1)
	        
	        		for(int i=ic;i>1;i--)
	        			mFlowLayout.removeViewAt(0);
	        	
	        for(int i=0;i<mselected.size();i++)
	        {
	        	mCsizeChange.ChangeWH(uiimgadd, 8f, 8f);
	    		mCsizeChange.ChangeMargin(uiimgadd, 4, 4, 4, 4);	
	    		// Each thumbnail is a square of mar*8 with margins on the left, top and bottom,
	    		// matching the size Picasso scales the bitmap to.
	    		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mar*8, mar*8);
	    		lp.setMargins(mar*2, mar*2, 0, mar*2);
	    		ImageView iv=new ImageView(this);
	    		iv.setLayoutParams(lp);
	    		// The tag holds the file path, which the click handler uses both to spot a
	    		// thumbnail and to drop it from mselected.
	    		iv.setTag(mselected.get(i));
	    		iv.setBackgroundColor(Color.RED);
	    		// Inserting at index 0 keeps the add button last, but it also puts later paths
	    		// ahead of earlier ones, so the strip shows the selection in reverse order.
	    		mFlowLayout.addView(iv,0);
	    		Picasso.with(this).load(new File(mselected.get(i))).resize(mar*8, mar*8).into(iv);//加载图片
	    		iv.setOnClickListener(mclck);
	        }
	        }
		}
	}

	
	/**
	 * Copies every form field into mEntity; the two number fields pass 0 as the default to
	 * UitlTran.
	 */
	void SetUI2data() {
		mEntity.setPname( uiedit1.getText().toString());
		mEntity.setPcode( uiedit2.getText().toString());
		mEntity.setPaddress( uiedit3.getText().toString());
		long ltel =  UitlTran.str2long(uiedit4.getText().toString(),0L); 
				
		mEntity.setPtel( ltel);
		
		mEntity.setPtitle( uiedit5.getText().toString());
		mEntity.setPdesc( uiedit6.getText().toString());
		
		mEntity.setPtoname( uiedit8.getText().toString());	
		
		int pmoney = UitlTran.str2int(uiedit9.getText().toString(), 0);
		mEntity.setPmoney( pmoney);
		mEntity.setPmoneybzj( 200000);
	}
	/**
	 * Reason for the last failed bcheck, shown by saveobj as a short message.
	 */
	String msg ="";
	/**
	 * Checks in order for at least one image, a non-empty applicant name, a non-empty target name
	 * and a phone value of at least 10; the first rule that fails sets msg and returns false.
	 */
	boolean bcheck()
	{
		if(mselected.size()<1)
		{
			msg ="没有图片凭证";
			return false;
		}
		if(mEntity.getPname().length()<1)
		{
			msg ="没有申请人姓名";
			return false;
		}
		if(mEntity.getPtoname().length()<1)
		 {
			msg ="没有维权对象";
			return false;
		}
		// The phone is held as a number, so a field that UitlTran turns into its 0 default fails
		// here, as does any value below 10.
		if(mEntity.getPtel()<10L)
		 {
			msg ="没有手机号";
			return false;
		}
		
		return true;
	}
	/**
	 * Reads and validates the form, starts one upload per image and records the server names in
	 * the entity. It then hands the send to a background thread, so the UI thread never blocks on
	 * the joins.
	 */
	void saveobj() {
		
		SetUI2data();
		if(!bcheck())
		{
			UitlUI.showShortMessage(this, msg);
			return;
		}
		int ilen = mselected.size();
		
		long timg = System.currentTimeMillis();
		// Names are built from the user id, an underscore, the current millisecond, the image
		// index and the original suffix: user 42 at 5000 ms with a.jpg and b.png gives
		// 42_50000.jpg and 42_50001.png.
		String fileto = mentu.getId()+"_"+timg;
		String imgs="";
		final List<myThread> ups = new ArrayList<myThread>();
		for(int i=0;i<ilen;i++)
		{
		String fileName=mselected.get(i);
		// Takes the text from the last dot onward, so each picked path must contain a dot.
		String suffix = fileName.substring(fileName.lastIndexOf("."));	
		myThread up = new myThread(fileName,fileto+ i+suffix);
		up.start();
		ups.add(up);
		// imgs becomes a comma list of the same names, for example 42_50000.jpg,42_50001.png,
		// which Frmjtwqinfo splits on commas.
		imgs+=fileto+ i+suffix;
		if(i<ilen-1)
			imgs+=",";
		}
		mEntity.setPimgs(imgs);
		// The JSON is taken now, with the names already set, while the uploads may still be
		// running.
		final String jdata = new Gson().toJson(mEntity);
		
		// 构建请求Web端数据
		final List<String> strparms = new ArrayList<String>();
		strparms.add("cmd");
		strparms.add("jdata");
		// Command "501" here is matched by the 501 case in lateUiChange. It goes out once every
		// upload has ended, and only when the store took each file.
		new Thread() {
			@Override
			public void run() {
				boolean bok = true;
				for (myThread up : ups) {
					try {
						// join waits for each upload thread to end; an interrupt stops the waiter
						// with neither a request nor a message.
						up.join();
					} catch (InterruptedException e) {
						return;
					}
					// A single result other than 1 turns bok false for good, so one failed upload
					// blocks the send.
					bok = bok && up.msuccess == 1;
				}
				final boolean bsend = bok;
				// Webapi and the message are both reached on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bsend) {
							Webapi.getInstance(strparms).doLinkWeb(mchange, "501", jdata);
						} else {
							UitlUI.showShortMessage(Frmjtwqadd.this, "图片上传失败");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Uploads one local file to gltb/jtwq/ under the given name; the result is kept in msuccess.
	 */
	class myThread extends Thread {
		String mfile="";
		String mfileto ="";
		/**
		 * Stays 0 until the upload callback stores its success code; the waiter in saveobj reads
		 * it after join.
		 */
		int msuccess = 0;
		public myThread(String f,String to){
			mfile = f;
			mfileto=to;
		}

		@Override
		public void run() {
			// Files go under the gltb/jtwq/ folder, the same prefix Frmjtwqinfo uses to build
			// image URLs.
			upfiles_ypy upfiles_ypyup = new upfiles_ypy(mfile,
					"gltb/jtwq/",mfileto);
			upfiles_ypyup.doupload(new upfiles_ypy.imgresult() {
				@Override
				public void upImgBack(int success, String url) {
					msuccess = success;
				}
			});
		}
	}
	
	/**
	 * Shown by preUiChange and closed in lateUiChange.
	 */
	ProgressDialog mProgressDialog;
	IuiChange mchange = new IuiChange() {
		// UI 发生更改之前
		@Override
		public void preUiChange() {
			mProgressDialog = UitlUI.showProgress(Frmjtwqadd.this, "提交中");
		}

		// 当UI更新后
		@Override
		public void lateUiChange(Object result, int icmd) {
			// Dismissing and clearing the field means a second reply finds nothing left to close.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			Log.w("outtt", icmd + result.toString());
			// A command below 1 ends handling once the dialog is closed.
			if (icmd < 1) {
				return;
			}
			String strRet = result.toString();
			// Replies shorter than three characters count as a network failure.
			if (strRet == null || strRet.length() < 3) {
				UitlUI.showShortMessage(Frmjtwqadd.this, "网络失败");
				return;
			}
			switch (icmd) {
			
			case 501:
				handleSubmitResult(strRet);
				break;
				
			}
		}
	};
	
	/**
	 * Expects a JSON object with an integer "count", else counts 0; exactly 1 means stored and
	 * closes the form.
	 */
	void handleSubmitResult(String result) {
		int icount;
		try {
			JsonObject jb = new JsonParser().parse(result).getAsJsonObject();
			icount = jb.get("count").getAsInt();
		} catch (RuntimeException e) {
			icount = 0;
		}
		// The form closes only on success; any other count keeps the entered data on screen for
		// another try.
		if (icount == 1){
			UitlUI.showShortMessage(Frmjtwqadd.this, "成功提交");
			finish();
		}
		else
			UitlUI.showShortMessage(Frmjtwqadd.this, "失败");
	
	}
}
