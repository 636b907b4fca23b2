package com.android.billingclient.api;

/** Test-only: decides what the billing stand-in answers; reset it after the test. */
public final class StoreAnswer {

    private StoreAnswer() {
    }

    public static void paid(boolean value) {
        BillingClient.paid = value;
    }
}
