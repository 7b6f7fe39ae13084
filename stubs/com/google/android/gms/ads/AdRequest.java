/*
 * Stand-in for com.google.android.gms.ads.AdRequest (AdMob), which is not rebuilt here.
 * It carries nothing; it is made with new AdRequest.Builder().build().
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
