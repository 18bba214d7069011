/*
 * Reads the stored App through the services' ContentRepository and compares its latest version
 * with the version string given at construction. When the stored version is higher, it shows a
 * two-button confirm dialog, and Update opens the store page of the running package.
 */
package com.google.android.content;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

/** Offers the update when the stored App names a newer version than the running one. */
public class VersionChecker {
    private final AppServices services;
    private final String currentVersion;

    public VersionChecker(Context context, AppServices services, String currentVersion) {
        this.services = services;
        this.currentVersion = currentVersion;
    }

    public void checkForUpdate(Context context) {
        App app = services.getContentRepository().getApp(context);
        // Nothing is shown when there is no stored App or when its version is not strictly higher.
        if (app == null || !isNewer(app.getLatestVersion(), currentVersion)) {
            return;
        }
        // The null neutral label leaves only Update and Later, and Later does nothing.
        DialogUtils.showConfirmDialog(context, "A new version " + app.getLatestVersion() + " is available.",
                "Update", "Later", null, new DialogCallback() {
                    @Override
                    public void onPositive(DialogFragment dialog) {
                        services.getPlayStoreUtils().openPlayStore(context, context.getPackageName());
                    }

                    @Override
                    public void onNegative(DialogFragment dialog) {
                    }

                    @Override
                    public void onNeutral(DialogFragment dialog) {
                    }
                });
    }

    /** Compares dotted versions number by number; a missing part counts as 0. */
    static boolean isNewer(String latest, String current) {
        if (latest == null) {
            return false;
        }
        String[] a = latest.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        // Walks the longer part list: 1.10 against 1.9 compares 10 with 9 and gives true, while
        // 2.0 against 2 ties at every part and gives false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * Non-digits are stripped first, so 3-beta reads as 3; a part with no digits, or a number
     * beyond int, reads as 0.
     */
    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
