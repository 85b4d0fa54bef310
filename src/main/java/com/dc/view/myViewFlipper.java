/*
 * Overrides ViewFlipper's showNext and showPrevious to call one optional listener after each flip.
 */
package com.dc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that tells its listener after each flip, whether by hand or automatic.
 */
public class myViewFlipper extends ViewFlipper {
    public interface OnFlipListener {
        void onShowPrevious(myViewFlipper flipper);

        void onShowNext(myViewFlipper flipper);
    }

    OnFlipListener mlistener;

    public myViewFlipper(Context context) {
        super(context);
    }

    public myViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds a single listener; a later call replaces it, and null turns the notices off.
     */
    public void setOnFlipListener(OnFlipListener listener) {
        mlistener = listener;
    }

    @Override
    public void showNext() {
        super.showNext();
        // This runs after super, so the flipper already shows the new child when the listener is
        // called.
        if (mlistener != null) mlistener.onShowNext(this);
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        if (mlistener != null) mlistener.onShowPrevious(this);
    }
}
