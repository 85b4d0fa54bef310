package com.dc.globle;

public class UitlTran {
    /**
     * The number in str, or idefault when str is not a number.
     */
    public static int str2int(String str, int idefault) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return idefault;
        }
    }

    public static long str2long(String str, long ldefault) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return ldefault;
        }
    }
}
