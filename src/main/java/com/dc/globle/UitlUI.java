/*
 * Static helpers that show a short toast or a progress dialog on the given Context.
 */
package com.dc.globle;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UitlUI {
    public static void showShortMessage(Context mc, String msg) {
        Toast.makeText(mc, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a progress dialog with msg; the caller dismisses it.
     */
    public static ProgressDialog showProgress(Context mc, String msg) {
        ProgressDialog dlg = new ProgressDialog(mc);
        dlg.setMessage(msg);
        // Not cancelable, so Back can't close it; only the caller's dismiss removes it.
        dlg.setCancelable(false);
        dlg.show();
        return dlg;
    }
}
