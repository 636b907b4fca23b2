/*
 * Stand-in for Google Play Billing, which no registry here serves. No store can be reached, so
 * every purchase answers unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    /** Only code among the tests sets this. */
    static boolean paid;

    public BillingClient(Context context) {
    }

    /** Runs the purchase of the product and answers its response code. */
    public int launchBillingFlow(Activity activity, String productId) {
        return paid ? OK : USER_CANCELED;
    }
}
