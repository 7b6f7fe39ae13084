/*
 * Stand-in for com.google.android.gms.ads.AdView (AdMob), which is not rebuilt here.
 * It is a plain, empty View that stays GONE; loadAd, pause, resume and destroy do nothing.
 * Only the members the fragments call are present.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
