/*
 * Runs the PayConfirmMecActivity payment flow unchanged, with its own page title and IOT_CHARGE as
 * the business type handed to the result pages.
 */
package com.zalrobex.igas.activity;

import com.zalrobex.igas.activity.seltaza.PayConfirmMecActivity;
import com.zalrobex.igas.enums.BizTypeEnum;

/**
 * 物联网表缴费页：与费用收缴页相同，业务类型为物联网充值
 */
public class PayConfirmIOTActivity extends PayConfirmMecActivity {

    @Override
    protected String pageTitle() {
        return "物联网表缴费";
    }

    @Override
    protected BizTypeEnum bizType() {
        return BizTypeEnum.IOT_CHARGE;
    }
}
