package com.dc.globle;

import android.os.SystemClock;

import java.util.regex.Pattern;

public class UItlcheck {
    static long slastclick = -1;
    static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when this call comes within ms after the last one that was let through (a double tap).
     */
    public static boolean bdoubleCheck(long ms) {
        long now = SystemClock.uptimeMillis();
        if (slastclick >= 0 && now >= slastclick && now - slastclick < ms) {
            return true;
        }
        slastclick = now;
        return false;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
