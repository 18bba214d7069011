/*
 * Turns DialogUtils' three-button callback into two Runnables, ignores the neutral button, and
 * applies the cancelable choice to the dialog that DialogUtils returns.
 */
package com.google.android.content;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

/** The app's confirm dialog with Runnables for its two buttons. */
public class AppDialogs {
    public void showConfirmDialog(Context context, String message, boolean cancelable, String positive,
                                  String negative, Runnable onPositive, Runnable onNegative) {
        // onPositive and onNegative are run without a null check, so callers must pass both.
        DialogUtils.showConfirmDialog(context, message, positive, negative, null, new DialogCallback() {
            @Override
            public void onPositive(DialogFragment dialog) {
                onPositive.run();
            }

            @Override
            public void onNegative(DialogFragment dialog) {
                onNegative.run();
            }

            @Override
            public void onNeutral(DialogFragment dialog) {
            }
        }).setCancelable(cancelable);
    }
}
