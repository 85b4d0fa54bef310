package com.dc.http;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static OkHttpClient sclient = new OkHttpClient();

    /**
     * Posts a form where names.get(i) carries values[i] and returns the answer's body.
     * Throws when the server can't be reached or answers with an error status.
     */
    public static String PostStringFromserver(String url, List<String> names, String[] values) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        int ilen = Math.min(names.size(), values.length);
        for (int i = 0; i < ilen; i++) {
            form.add(names.get(i), values[i]);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = sclient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
