package com.google.android.content;

import com.evdenia.mehdidesigns.R;

/** Maps a theme name to one of the app's theme styles. */
public class ThemeUtils {
    /** The style of that theme name, the default AppTheme for a null or unknown name. */
    public static int getThemeResId(String name) {
        if ("Dark".equalsIgnoreCase(name)) {
            return R.style.AppTheme_Dark;
        }
        return R.style.AppTheme;
    }
}
