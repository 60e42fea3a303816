/*
 * Stand-in for the Google Mobile Ads request (ad services are not rebuilt here): it carries
 * nothing and fetches nothing; it only lets the app's own code build and run.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
