/*
 * Application object that keeps a static handle to itself and to the logged-in user's info, and
 * registers one ARouter route at startup. getInstance returns null until onCreate has run. The
 * route group is added right after ARouter.init and maps the order-detail path to
 * OrderDetailsActivity.
 */
package com.zalrobex.igas;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalrobex.igas.activity.OrderDetailsActivity;
import com.zalrobex.igas.pojo.UserRelatedInfoPojo;

import java.util.Map;

/**
 * iGas应用，保存当前登录用户的信息
 */
public class App extends Application {

    private static App instance;

    /**
     * Null until it is set, for example after login; readers such as ChooseRedEnvelopeActivity
     * dereference it without a check.
     */
    private UserRelatedInfoPojo userRelatedInfo;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other work, so code reached from here can already use getInstance.
        instance = this;
        // init must run before addRouteGroup is called on the instance.
        ARouter.init(this);
        // 订单详情路由，结果页的"查看订单"经由它打开订单详情
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // The group "trans" is the first segment of the path; the remaining arguments are
                // passed as given.
                atlas.put("/trans/order-detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailsActivity.class,
                        "/trans/order-detail", "trans", null, -1, Integer.MIN_VALUE));
            }
        });
    }

    public UserRelatedInfoPojo getUserRelatedInfo() {
        return userRelatedInfo;
    }

    public void setUserRelatedInfo(UserRelatedInfoPojo userRelatedInfo) {
        this.userRelatedInfo = userRelatedInfo;
    }
}
