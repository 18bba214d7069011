package com.google.android.content;

import android.content.Context;

/**
 * Stand-in for the ad network: the app shows no ads. Closing a screen just runs the given callback
 * at once, as it would after an ad was dismissed.
 */
public class AdManager {
    public void onScreenClosed(Context context, Runnable onClosed) {
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
