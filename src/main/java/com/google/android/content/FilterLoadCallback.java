package com.google.android.content;

/** Progress of a DataLoader load; onComplete(false, reason) on failure. */
public interface FilterLoadCallback {
    void onStart();

    void onComplete(boolean status, String... arg);
}
