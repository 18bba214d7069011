package com.google.android.content;

import android.app.Activity;

/** Applies the theme that the stored App names, or the default theme. */
public class ThemeManager {
    public void applyTheme(Activity activity) {
        App app = AppServices.getInstance().getContentRepository().getApp(activity);
        activity.setTheme(ThemeUtils.getThemeResId(app != null ? app.getThemeName() : null));
    }
}
