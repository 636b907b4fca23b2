/* Stand-in for the StartApp SDK, which no registry here serves: called members only. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

public class Banner extends BannerStandard {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
