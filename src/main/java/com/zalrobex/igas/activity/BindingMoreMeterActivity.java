/*
 * Shows only the top-menu layout with its title; setContentView comes before setTitle, so
 * BaseActivity finds both the title and the back button.
 */
package com.zalrobex.igas.activity;

import android.os.Bundle;

import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;

/**
 * 绑定燃气表
 */
public class BindingMoreMeterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_top_menu);
        setTitle("绑定燃气表");
    }
}
