// Stand-in for the com.axhive utilities library, which no package registry serves: only the members
// that this app calls.
package com.axhive.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
