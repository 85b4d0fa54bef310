/*
 * Clips the normal ImageView drawing to a circle centred in the view, with a radius of half its
 * shorter side.
 */
package com.dc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle.
 */
public class RoundImageView extends ImageView {
    final Path mpath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on every draw, so it is cleared first; otherwise circles from earlier
        // sizes would pile up.
        mpath.reset();
        mpath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mpath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
