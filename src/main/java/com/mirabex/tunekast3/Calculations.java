/*
 * Reads dimension resources in pixels for the current screen density: dimen keeps the fraction,
 * and dimenInPixels gives a whole pixel size.
 */
package com.mirabex.tunekast3;

import android.content.res.Resources;

/**
 * Dimensions from resources, scaled for this screen.
 */
public class Calculations {

    private final Resources resources;

    public Calculations(Resources resources) {
        this.resources = resources;
    }

    public float dimen(int id) {
        return resources.getDimension(id);
    }

    public int dimenInPixels(int id) {
        return resources.getDimensionPixelSize(id);
    }
}
