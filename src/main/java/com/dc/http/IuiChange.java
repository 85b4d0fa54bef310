package com.dc.http;

/**
 * Callback of one web request: preUiChange before it is sent, lateUiChange with the answer and
 * the command that was sent (both on the UI thread).
 */
public interface IuiChange {
    void preUiChange();

    void lateUiChange(Object result, int icmd);
}
