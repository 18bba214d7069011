/*
 * Thin wrappers that pass each tag and message unchanged to Log at debug, warning and error
 * levels; one error form also passes a throwable.
 */
package com.google.android.content;

import android.util.Log;

/** The app's log, written to android.util.Log. */
public class Logger {
    public void debug(String tag, String msg) { Log.d(tag, msg); }
    public void warn(String tag, String msg) { Log.w(tag, msg); }
    public void error(String tag, String msg) { Log.e(tag, msg); }
    public void error(String tag, String msg, Throwable e) { Log.e(tag, msg, e); }
}
