package com.valreto.lotterycheck.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.valreto.lotterycheck.R;

/**
 * The purchase screen for the member purchase that removes ads and the analysis limit. A paid
 * purchase stores the "ads" preference as true and finishes with RESULT_OK; otherwise it finishes
 * with RESULT_CANCELED.
 */
public class Inappbuynew extends Activity {

    static final String MEMBER_PRODUCT = "member_remove_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inappbuy);
        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingClient billing = new BillingClient(Inappbuynew.this);
                if (billing.launchBillingFlow(Inappbuynew.this, MEMBER_PRODUCT) == BillingClient.OK) {
                    PrefsUtil.putBoolean(Inappbuynew.this, "ads", true);
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }
}
