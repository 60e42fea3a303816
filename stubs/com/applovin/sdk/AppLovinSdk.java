/*
 * Stand-in for the AppLovin ad SDK (ad services are not rebuilt here): initializeSdk does
 * nothing and fetches nothing.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
