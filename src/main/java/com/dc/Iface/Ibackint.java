package com.dc.Iface;

/**
 * Hands an int result back to the caller (a dialog's choice, a payment's outcome).
 */
public interface Ibackint {
    void getint(int iback);
}
