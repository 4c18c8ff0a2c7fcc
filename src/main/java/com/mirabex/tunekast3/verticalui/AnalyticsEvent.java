package com.mirabex.tunekast3.verticalui;

import android.text.TextUtils;

/**
 * The analytics event that a block names; one with no name is not supported.
 */
public class AnalyticsEvent {

    private final String analyticsEventName;

    public AnalyticsEvent(String analyticsEventName) {
        this.analyticsEventName = analyticsEventName;
    }

    public boolean supported() {
        return !TextUtils.isEmpty(analyticsEventName);
    }

    public String getAnalyticsEventName() {
        return analyticsEventName;
    }
}
