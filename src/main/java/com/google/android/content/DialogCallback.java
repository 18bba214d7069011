package com.google.android.content;

import androidx.fragment.app.DialogFragment;

/** The buttons of a DialogUtils confirm dialog. */
public interface DialogCallback {
    void onPositive(DialogFragment dialog);

    void onNegative(DialogFragment dialog);

    void onNeutral(DialogFragment dialog);
}
