/*
 * Sets up a single-line marquee in both constructors and always reports itself focused, so the
 * marquee runs.
 */
package com.dc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text runs across (marquee) without needing focus.
 */
public class TextviewRun extends TextView {
    public TextviewRun(Context context) {
        super(context);
        init();
    }

    public TextviewRun(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll forever.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee runs only while the view counts as focused or selected; always answering true
     * keeps it moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
