/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so the
 * drawn image loses its corners.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose corners are rounded by a quarter of its shorter side.
 */
public class RoundCornerImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 by 120 view gets a radius of 30; the 4f keeps the division in floats.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
