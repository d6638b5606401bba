/*
 * Opens the target of an ad or recommendation link. It starts an in-app Activity named by
 * nativeUrl if that name resolves, otherwise views linkUrl, otherwise does nothing. findPage
 * accepts only Activity subclasses and returns null for unknown names, so a bad nativeUrl falls
 * back to linkUrl instead of throwing.
 */
package com.zalrobex.igas.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 广告/推荐的跳转：优先打开 nativeUrl 指定的应用内页面（Activity 类名，可省略包名
 * com.zalrobex.igas.activity），否则用浏览器打开 linkUrl，两者都没有则不跳转
 */
public class WebLinksUtil {

    public static void judgeNetworkLinkAndJump(Activity activity, boolean isFinish, Bundle extras,
                                               String nativeUrl, String linkUrl, String title) {
        Intent intent = null;
        Class<?> page = findPage(nativeUrl);
        if (page != null) {
            intent = new Intent(activity, page);
        } else if (!TextUtils.isEmpty(linkUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        }
        if (intent == null) {
            return;
        }
        // Extras are added after the title, so an extras entry keyed "title" replaces it.
        intent.putExtra("title", title);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        // finish is called only after the start request, and never when no target was found.
        if (isFinish) {
            activity.finish();
        }
    }

    private static Class<?> findPage(String nativeUrl) {
        if (TextUtils.isEmpty(nativeUrl)) {
            return null;
        }
        // A name with no dot is taken as a simple name in com.zalrobex.igas.activity; a value such
        // as "HomeActivity" becomes com.zalrobex.igas.activity.HomeActivity.
        String name = nativeUrl.contains(".") ? nativeUrl : "com.zalrobex.igas.activity." + nativeUrl;
        try {
            Class<?> page = Class.forName(name);
            return Activity.class.isAssignableFrom(page) ? page : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
