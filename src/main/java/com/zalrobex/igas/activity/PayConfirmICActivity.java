/*
 * Reuses the seltaza IC purchase flow unchanged, overriding only the meter type given to the card
 * reader and the business type passed onward.
 */
package com.zalrobex.igas.activity;

import com.zalrobex.igas.enums.BizTypeEnum;
import com.zalrobex.igas.enums.MeterTypeEnum;

/**
 * IC卡表（METER_TYPE_ICMETER）购气页：与 seltaza 的 IC 卡购气页相同，只是表类型和业务类型不同
 */
public class PayConfirmICActivity extends com.zalrobex.igas.activity.seltaza.PayConfirmICActivity {

    @Override
    protected MeterTypeEnum meterType() {
        return MeterTypeEnum.METER_TYPE_ICMETER;
    }

    @Override
    protected BizTypeEnum bizType() {
        return BizTypeEnum.IC;
    }
}
