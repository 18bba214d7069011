package com.google.android.content;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** Confirm dialogs shown as DialogFragments on the given activity. */
public class DialogUtils {

    /** A dialog with the message and its buttons; a null neutral label gives no neutral button. */
    public static DialogFragment showConfirmDialog(Context context, String message, String positive,
                                                   String negative, String neutral, DialogCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.message = message;
        dialog.positive = positive;
        dialog.negative = negative;
        dialog.neutral = neutral;
        dialog.callback = callback;
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ConfirmDialog");
        return dialog;
    }

    public static class ConfirmDialog extends DialogFragment {
        String message, positive, negative, neutral;
        DialogCallback callback;

        /**
         * Message, labels and callback live only in fields: a dialog that Android recreates (after a
         * rotation) comes back without them, and closes at once; the screen shows its own again.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .setPositiveButton(positive, (d, which) -> callback.onPositive(this))
                    .setNegativeButton(negative, (d, which) -> callback.onNegative(this));
            if (neutral != null) {
                builder.setNeutralButton(neutral, (d, which) -> callback.onNeutral(this));
            }
            return builder.create();
        }
    }
}
