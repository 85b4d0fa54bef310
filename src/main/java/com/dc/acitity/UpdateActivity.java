/*
 * Shows a centred label and a horizontal progress bar built in code, starts downloading APK_NAME
 * through UpdateService.download, and shows each callback on screen. Progress, failure and success
 * each switch to the UI thread before touching the views. Success then calls install, which builds
 * a content URI for the file under CommonConstants.DOWNLOAD_PATH and hands it to the package
 * installer. The download starts in onCreate, so every new instance of the activity starts one.
 */
package com.dc.acitity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dc.constant.CommonConstants;
import com.dc.globle.UitlUI;
import com.dc.service.UpdateService;

import java.io.File;

/**
 * Downloads the newer version that the server offers, shows the progress, and hands the file to
 * the package installer.
 */
public class UpdateActivity extends AppCompatActivity {
    public static final String APK_NAME = "ltbqt.apk";
    TextView uitxt;
    ProgressBar uiprogress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(Gravity.CENTER);
        uitxt = new TextView(this);
        uitxt.setText("正在下载新版本");
        uiprogress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes the bar read progress as a percentage, which matches the "%" text set
        // in onProgress.
        uiprogress.setMax(100);
        lay.addView(uitxt);
        lay.addView(uiprogress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(lay);
        UpdateService.download(APK_NAME, new UpdateService.UpdateCallback() {
            @Override
            public void onProgress(final int progress) {
                // runOnUiThread keeps view changes on the UI thread, whatever thread UpdateService
                // calls back on.
                runOnUiThread(new Runnable() {
                    public void run() {
                        uiprogress.setProgress(progress);
                        uitxt.setText("正在下载新版本 " + progress + "%");
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        uitxt.setText("下载失败");
                        UitlUI.showShortMessage(UpdateActivity.this, "下载失败");
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        uitxt.setText("下载完成");
                        install();
                    }
                });
            }
        });
    }

    void install() {
        // install looks for the file by APK_NAME, the same name that was passed to
        // UpdateService.download.
        File file = new File(CommonConstants.DOWNLOAD_PATH, APK_NAME);
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent iv = new Intent(Intent.ACTION_VIEW);
        iv.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task, and the read grant lets it open the
        // content URI.
        iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(iv);
    }
}
