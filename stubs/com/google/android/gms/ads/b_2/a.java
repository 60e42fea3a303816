/*
 * Stand-in for the ads library's request builder under its shipped short name: a() gives an
 * empty AdRequest. Nothing is fetched.
 */
package com.google.android.gms.ads.b_2;

import com.google.android.gms.ads.AdRequest;

public final class a {
    public AdRequest a() {
        return new AdRequest();
    }
}
