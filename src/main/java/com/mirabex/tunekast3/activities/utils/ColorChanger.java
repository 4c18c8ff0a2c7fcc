package com.mirabex.tunekast3.activities.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorChanger {

    /**
     * A solid colour whose named corners are rounded by radius; the others stay square.
     */
    public static Drawable buildRoundedDrawable(Context context, float radius, int color, boolean topLeft,
                                                boolean topRight, boolean bottomRight, boolean bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadii(radius, topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /**
     * The x and y radius of each corner, clockwise from the top left, as Path and GradientDrawable
     * take them.
     */
    public static float[] cornerRadii(float radius, boolean topLeft, boolean topRight, boolean bottomRight,
                                      boolean bottomLeft) {
        float tl = topLeft ? radius : 0, tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0, bl = bottomLeft ? radius : 0;
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }
}
