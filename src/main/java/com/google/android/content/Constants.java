package com.google.android.content;

/** This app's id at the content server. */
public class Constants {
    public static final Long APP_ID = 1L;
}
