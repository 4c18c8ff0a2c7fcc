package com.mirabex.tunekast3.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playlist tile's text: ends overlong text with an ellipsis, as EllipsizingTextView does.
 */
public class AutoEllipsizedTextView extends EllipsizingTextView {

    public AutoEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
