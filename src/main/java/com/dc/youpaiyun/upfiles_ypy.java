package com.dc.youpaiyun;

import com.dc.http.Webapi;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one local file to the image store: an HTTP PUT of its bytes to
 * Webapi.s_urlimg + folder + name. Runs on the caller's thread.
 */
public class upfiles_ypy {
    public interface imgresult {
        /**
         * success is 1 when the store took the file, else 0; url is where it now lies.
         */
        void upImgBack(int success, String url);
    }

    private static OkHttpClient sclient = new OkHttpClient();
    String mfile;
    String murl;

    public upfiles_ypy(String file, String folder, String name) {
        mfile = file;
        murl = Webapi.s_urlimg + folder + name;
    }

    public void doupload(imgresult back) {
        int success = 0;
        try {
            Request request = new Request.Builder().url(murl)
                    .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(mfile)))
                    .build();
            try (Response response = sclient.newCall(request).execute()) {
                if (response.isSuccessful()) success = 1;
            }
        } catch (Exception e) {
            success = 0;
        }
        back.upImgBack(success, murl);
    }
}
