/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics v4), which is not
 * rebuilt here. Nothing is sent anywhere: send only writes the hit to the debug log.
 * Only the members the app calls are present; it is made with new Tracker().
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "screen " + screenName + ": " + hit);
    }
}
