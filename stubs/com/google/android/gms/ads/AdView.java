/*
 * Stand-in for the Google Mobile Ads banner view (ad services are not rebuilt here): an empty
 * view that layouts can hold. It shows no ad and fetches nothing; loadAd and the lifecycle calls
 * destroy, pause and resume do nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
