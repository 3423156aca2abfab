package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's MobileAds, which no registry here serves: it only keeps the app id,
 * so that an AdView shows its placeholder once the app has initialized the SDK.
 */
public class MobileAds
{
    static String applicationId = null; // The app id given to initialize

    public static void initialize(Context context, String applicationId)
    {
        MobileAds.applicationId = applicationId;
    }
}
