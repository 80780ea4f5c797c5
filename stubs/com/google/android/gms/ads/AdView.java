package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner, which is not rebuilt here: it reaches no ad server, so no ad
 * ever loads and its listener is never called.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
