package com.google.android.content;

/** A content item of the store. */
public class StaticData extends BaseEntity {
}
