package com.zalrobex.igas;

import com.alibaba.android.arouter.core.ARouterHost;

/**
 * The application Robolectric uses in tests (found by its name): the host's part of ARouter's
 * start, then the app's own.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ARouterHost.prepare();
        super.onCreate();
    }
}
