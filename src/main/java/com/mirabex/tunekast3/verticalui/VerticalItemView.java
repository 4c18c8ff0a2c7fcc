package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mirabex.tunekast3.R;

/**
 * The base of the home list's cells. BlockFactory sets controller before initialize(), and data and
 * analyticsEvent each time it binds a block.
 */
public class VerticalItemView extends LinearLayout {

    protected Controller controller;
    protected BlockData data;
    protected AnalyticsEvent analyticsEvent;

    public VerticalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalItemView(Context context) {
        super(context);
    }

    /**
     * Called once, after inflation; subclasses look up their widgets here. The gap around each
     * cell is half the corner radius.
     */
    public void initialize() {
        int gap = controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 2;
        setPadding(gap, gap, gap, gap);
    }

    /**
     * Called before a cell is bound to another block.
     */
    public void clearBlockData() {
        data = null;
        analyticsEvent = null;
    }
}
