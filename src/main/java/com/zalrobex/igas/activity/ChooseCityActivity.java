/*
 * Lists city names from one resource array. On a tap, it writes that name, and the code at the
 * same index of a second array, into GoldUtil's shared LocationBean, flags a refresh, and closes.
 */
package com.zalrobex.igas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.pojo.LocationBean;
import com.zalrobex.igas.utils.GoldUtil;

/**
 * 选择城市：选中的城市写入 GoldUtil 的位置并让首页刷新
 */
public class ChooseCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        setTitle("选择城市");
        // The two arrays are parallel: position i picks names[i] and codes[i], so both must have
        // the same length and order.
        final String[] names = getResources().getStringArray(R.array.home_city_names);
        final String[] codes = getResources().getStringArray(R.array.home_city_codes);
        ListView cityLv = findViewById(R.id.cityLv);
        cityLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shared bean is changed in place; no new LocationBean is set on GoldUtil.
                LocationBean location = GoldUtil.getGoldUtils().getLocationBean();
                location.setCityName(names[position]);
                location.setCityCode(codes[position]);
                // The refresh flag is left for the next reader of GoldUtil; finish then returns to
                // the previous page.
                GoldUtil.getGoldUtils().setNeedRefresh(true);
                finish();
            }
        });
    }
}
