// Stand-in for the StartApp SDK's setup (an ad service, not rebuilt): keeps the ids it is given.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    private static String developerId;
    private static String appId;

    /**
     * Ignores context and returnAds; only the ids are kept.
     */
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
        StartAppSDK.developerId = developerId;
        StartAppSDK.appId = appId;
    }
}
