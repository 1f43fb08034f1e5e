// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served by a registry):
// analytics is not rebuilt here, so getInstance only hands back one plain object that records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }
}
