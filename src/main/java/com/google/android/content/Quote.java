package com.google.android.content;

/** A quote of a QUOTE section. */
public class Quote extends BaseEntity {
    private String text;

    public String getText() { return text; }
}
