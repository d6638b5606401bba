/*
 * Shows the meters of one type passed in by the caller. A tapped row opens the matching
 * payment-confirmation page, and the button opens the binding page. The intent extras meterList,
 * meterIndex, meterType and cityCode are read once in onCreate. meterIndex maps each row to the
 * meter's position in the user's full meter list, and the pay page receives that position as
 * "pos".
 */
package com.zalrobex.igas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.activity.seltaza.PayConfirmICActivity;
import com.zalrobex.igas.activity.seltaza.PayConfirmMecActivity;
import com.zalrobex.igas.enums.MeterTypeEnum;
import com.zalrobex.igas.pojo.MeterInfoPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 某类燃气表列表：点击进入该类表的缴费页，无表时引导绑定
 */
public class MeterListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private List<MeterInfoPojo> meterList;
    // 列表行在用户全部燃气表中的位置
    private int[] meterIndex;
    private MeterTypeEnum meterType;
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_list);
        Intent intent = getIntent();
        // Unchecked cast of the serialized list; a missing extra leaves meterList null, which
        // shows as no rows with emptyLL.
        meterList = (List<MeterInfoPojo>) intent.getSerializableExtra("meterList");
        meterIndex = intent.getIntArrayExtra("meterIndex");
        meterType = (MeterTypeEnum) intent.getSerializableExtra("meterType");
        cityCode = intent.getStringExtra("cityCode");
        // Only SELTAZA_METER_TYPE_MECMETER gets the first title; every other value, null included,
        // gets the second.
        setTitle(meterType == MeterTypeEnum.SELTAZA_METER_TYPE_MECMETER ? "费用收缴" : "IC卡购气");

        List<String> rows = new ArrayList<>();
        if (meterList != null) {
            for (MeterInfoPojo meter : meterList) {
                // The nickname is preferred when it is not empty; for example, an empty nickname,
                // name "A" and archives code "X" give "A（X）".
                String name = TextUtils.isEmpty(meter.getNickName()) ? meter.getName() : meter.getNickName();
                rows.add(name + "（" + meter.getArchivesCode() + "）");
            }
        }
        ListView meterLV = findViewById(R.id.meterLV);
        meterLV.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        meterLV.setEmptyView(findViewById(R.id.emptyLL));
        meterLV.setOnItemClickListener(this);
        findViewById(R.id.bindingBtn).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Two cases go to classes both named PayConfirmICActivity in different packages, so the
        // second uses its full name; any type not listed goes to PayConfirmIOTActivity.
        switch (meterType) {
            case SELTAZA_METER_TYPE_MECMETER:
                intent.setClass(this, PayConfirmMecActivity.class);
                break;
            case SELTAZA_METER_TYPE_ICMETER:
                intent.setClass(this, PayConfirmICActivity.class);
                break;
            case METER_TYPE_ICMETER:
                intent.setClass(this, com.zalrobex.igas.activity.PayConfirmICActivity.class);
                break;
            default:
                intent.setClass(this, PayConfirmIOTActivity.class);
                break;
        }
        // The row position is translated through meterIndex; for example, row 1 with meterIndex
        // {2, 5} sends pos 5. meterIndex must have an entry for every row.
        intent.putExtra("pos", meterIndex[position]);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // 绑定燃气表
        Intent intent = new Intent(this, BindingMoreMeterActivity.class);
        // cityCode is forwarded unchanged to the binding page.
        intent.putExtra("cityCode", cityCode);
        startActivity(intent);
    }
}
