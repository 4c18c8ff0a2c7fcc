/*
 * Clips the image to a rounded rectangle the size of the view. The per-corner radii come from
 * ColorChanger.cornerRadii, in the same order the drawable backgrounds use. The radius starts at
 * 0, so every corner draws square until setRadius is called.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirabex.tunekast3.activities.utils.ColorChanger;

/**
 * An image clipped to a rounded rectangle; only the corners enabled are rounded.
 */
public class RoundedImageView extends ImageView {

    private float radius;
    private boolean topLeft = true, topRight = true, bottomRight = true, bottomLeft = true;
    /**
     * Reused across draws and reset each time, so no path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCornersEnabled(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                ColorChanger.cornerRadii(radius, topLeft, topRight, bottomRight, bottomLeft), Path.Direction.CW);
        // The clip is set before super.onDraw so that the image itself is drawn inside the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
