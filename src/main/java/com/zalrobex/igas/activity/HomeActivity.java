/*
 * Start page that hosts HomeFragment in homeContainer. As the fragment's Callbacks, it shows a
 * toast when the user info reports unused red packets. It also retries syncing earlier write-card
 * results on every create.
 */
package com.zalrobex.igas.activity;

import android.os.Bundle;

import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.fragment.HomeFragment;
import com.zalrobex.igas.pojo.UserRelatedInfoPojo;
import com.zalrobex.igas.utils.SyncCardResultUtil;

/**
 * 首页（启动页）：轮播图 + HomeFragment
 */
public class HomeActivity extends BaseActivity implements HomeFragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.homeContainer, new HomeFragment()).commit();
        }
        // 重新提交之前同步失败的写卡结果
        SyncCardResultUtil.syncWriteCardResults();
    }

    @Override
    public void onCheckRedPackets(UserRelatedInfoPojo userInfo) {
        // Null info or zero packets show nothing; for example, 3 gives "您有3个红包未使用".
        if (userInfo != null && userInfo.getRedPacketNum() > 0) {
            showToast("您有" + userInfo.getRedPacketNum() + "个红包未使用");
        }
    }
}
