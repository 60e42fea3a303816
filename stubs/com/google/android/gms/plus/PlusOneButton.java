/*
 * Stand-in for the Google+ +1 button (sign-in services are not rebuilt here): an empty view that
 * layouts can hold; initialize(url) sets up nothing and fetches nothing.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class PlusOneButton extends View {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url) {
    }
}
