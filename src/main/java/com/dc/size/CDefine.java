package com.dc.size;

/**
 * Text sizes as factors of CsizeChange.m_mar, from small (F1) to title (F4).
 */
public class CDefine {
    public static final float F1 = 1.0f;
    public static final float F2 = 1.2f;
    public static final float F3 = 1.4f;
    public static final float F4 = 1.6f;
}
