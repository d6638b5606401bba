/*
 * Fetches the user's usable red packets for the amount passed in the "money" extra and lists them.
 * A tap returns that packet's amount as "redpack" with RESULT_OK. The JSON array from the response
 * is kept in redPackets, so row positions index it directly. Until the reply arrives the list has
 * no adapter, and emptyTV shows.
 */
package com.zalrobex.igas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.App;
import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择红包：列出本次金额（money）可用的红包，选中后把红包金额（redpack）返回给调用页
 */
public class ChooseRedEnvelopeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView redPacketLV;
    /**
     * Starts empty rather than null; it is replaced by the response array, whose indexes line up
     * with the rows.
     */
    private JSONArray redPackets = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_red_envelope);
        setTitle("选择红包");
        redPacketLV = findViewById(R.id.redPacketLV);
        redPacketLV.setEmptyView(findViewById(R.id.emptyTV));
        redPacketLV.setOnItemClickListener(this);

        Map<String, String> property = new HashMap<>();
        // Needs a logged-in user, because getUserRelatedInfo is dereferenced without a check.
        property.put("userId", App.getInstance().getUserRelatedInfo().getUserId());
        // money is forwarded as a string, exactly as the caller put it in the intent.
        property.put("money", getIntent().getStringExtra("money"));
        HttpUtil.post("redPacket/usable", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                if ("100000".equals(response.getString("responseCode"))) {
                    // Expects the packets under result.redPackets in the reply.
                    redPackets = response.getJSONObject("result").getJSONArray("redPackets");
                    List<String> rows = new ArrayList<>();
                    for (int i = 0; i < redPackets.size(); i++) {
                        JSONObject redPacket = redPackets.getJSONObject(i);
                        // Example: amount 5 and minMoney 50 give "5元红包（满50元可用）".
                        rows.add(redPacket.getString("amount") + "元红包（满" + redPacket.getString("minMoney") + "元可用）");
                    }
                    redPacketLV.setAdapter(new ArrayAdapter<>(ChooseRedEnvelopeActivity.this,
                            android.R.layout.simple_list_item_1, rows));
                } else {
                    // On any other code the server's message is shown and the list stays empty.
                    showToast(response.getString("message"));
                }
            }

            @Override
            public void onException(Exception exp) {
                showCommonErrToast();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // position indexes redPackets directly because the rows were built in the same order; only
        // the amount string is returned.
        data.putExtra("redpack", redPackets.getJSONObject(position).getString("amount"));
        // Leaving with the back key keeps the default result, RESULT_CANCELED, with no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
