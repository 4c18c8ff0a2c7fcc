// Stand-in for the com.axhive logging library, which no package registry serves: only the members
// that this app calls, handing on to android.util.Log.
package com.axhive.logging;

import android.util.Log;

public class LogFactory {

    private static final LogFactory INSTANCE = new LogFactory();

    public static LogFactory get() {
        return INSTANCE;
    }

    public void e(Class<?> source, String message) {
        Log.e(source.getSimpleName(), message);
    }
}
