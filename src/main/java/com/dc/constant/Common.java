package com.dc.constant;

import android.content.Context;

import com.dc.globle.UitlTran;

public class Common {
    /**
     * The app's versionName, "" when it can't be read.
     */
    public static String getVersion(Context mc) {
        try {
            return mc.getPackageManager().getPackageInfo(mc.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers: below 0 when a is older than b, 0 when
     * equal, above 0 when newer. Missing or non-numeric parts count as 0.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int ilen = Math.max(pa.length, pb.length);
        for (int i = 0; i < ilen; i++) {
            int va = i < pa.length ? UitlTran.str2int(pa[i], 0) : 0;
            int vb = i < pb.length ? UitlTran.str2int(pb[i], 0) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }
}
