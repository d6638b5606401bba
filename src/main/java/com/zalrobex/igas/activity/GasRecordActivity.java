/*
 * Shows only the top-menu layout with its title; the back button works through
 * BaseActivity.onContentChanged.
 */
package com.zalrobex.igas.activity;

import android.os.Bundle;

import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;

/**
 * 燃气记录
 */
public class GasRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_top_menu);
        setTitle("燃气记录");
    }
}
