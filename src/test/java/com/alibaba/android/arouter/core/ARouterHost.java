package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

/**
 * Does the device's part of ARouter's start on the JVM: on a device the route-map scan of the dex
 * files loads arouter-api's own route root and providers; here they are loaded directly. ARouter's
 * state is static, so a previous test's instance is destroyed first (needs debug mode).
 */
public class ARouterHost {

    public static void prepare() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notYetStarted) {
        }
        new ARouter$$Root$$arouterapi().loadInto(Warehouse.groupsIndex);
        new ARouter$$Providers$$arouterapi().loadInto(Warehouse.providersIndex);
    }
}
