/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: called members only. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
