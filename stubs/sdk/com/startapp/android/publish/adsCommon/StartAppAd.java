/* Stand-in for the StartApp SDK, which no registry here serves: called members only. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Shows no ad; it only takes the host's resume and pause. */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
