package com.dc.constant;

import android.os.Environment;

public class CommonConstants {
    /**
     * Folder that downloaded updates are saved in.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/ltbqt/download/";
}
