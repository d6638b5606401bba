/*
 * Closes the given page by calling finish on it; activity must not be null.
 */
package com.seltaza.igas.utils;

import android.app.Activity;

/**
 * 页面工具
 */
public class UIUtils {

    public static void finishPage(Activity activity) {
        activity.finish();
    }
}
