package com.google.android.content;

/** This app's entry at the content server: its theme and its latest version. */
public class App {
    private String themeName;
    private String latestVersion;

    public String getThemeName() { return themeName; }
    public String getLatestVersion() { return latestVersion; }
}
