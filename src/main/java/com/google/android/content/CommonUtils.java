package com.google.android.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdenia.mehdidesigns.R;

/** Content-server addresses and the app's preferences. */
public class CommonUtils {

    /** The content server's base address (a setting) followed by the path. */
    public String getImageUrl(Context context, String path) {
        return context.getString(R.string.content_server_url) + path;
    }

    public String getPrefString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** The stored value as a number, -1 when it is unset or not a number. */
    public int getPrefInt(Context context, String key) {
        try {
            return Integer.parseInt(prefs(context).getString(key, "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }
}
