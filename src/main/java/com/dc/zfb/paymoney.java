package com.dc.zfb;

import android.app.Activity;

import com.dc.Iface.Ibackint;

import standin.pay.PayService;

/**
 * Pays money for order orderNo through the payment service, off the UI thread, and calls back
 * 1 when it was paid, 0 when not.
 */
public class paymoney {
    public paymoney(final String orderInfo, final Activity activity, final Ibackint back, final float money, final long orderNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid;
                try {
                    paid = PayService.pay(orderNo, money);
                } catch (Exception e) {
                    paid = false;
                }
                back.getint(paid ? 1 : 0);
            }
        }).start();
    }
}
