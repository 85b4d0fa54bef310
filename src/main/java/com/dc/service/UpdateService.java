/*
 * Downloads a named file over HTTP into CommonConstants.DOWNLOAD_PATH and reports progress,
 * failure or success through UpdateCallback. The request is enqueued, so every callback runs on
 * OkHttp's worker thread, not the caller's.
 */
package com.dc.service;

import com.dc.constant.CommonConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateService {

    /**
     * Created on the first download and shared by later ones.
     */
    private static OkHttpClient okHttpClient;

    public static void download(final String fileName, final UpdateCallback callback) {
        String url = "http://www.updates.example:8080/" + fileName;
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(url)
                .build();
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient();
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body or a non-2xx status is reported as failure without touching the
                // disk.
                if (null == response.body() || !response.isSuccessful()) {
                    callback.onFailure();
                    return;
                }
                File saveDir = new File(CommonConstants.DOWNLOAD_PATH);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                long total = response.body().contentLength();
                byte[] buffer = new byte[1024];
                int length = 0;
                long sum = 0;
                // An existing file with the same name is overwritten.
                File file = new File(saveDir.getCanonicalPath(), fileName);
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    while ((length = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, length);
                        sum += length;
                        // Without a content length (-1) no share can be reported.
                        if (total > 0) {
                            // The share is a whole percent truncated from a float: 512 of 2048
                            // bytes gives 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            callback.onProgress(progress);
                        }
                    }
                    fileOutputStream.flush();

                    callback.onSuccess();
                } catch(Exception e) {
                    callback.onFailure();
                }
            }
        });
    }


    public interface UpdateCallback {
        void onProgress(int progress);
        void onFailure();
        void onSuccess();
    }
}
