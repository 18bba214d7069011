package com.google.android.content;

/** One filter of a set: its thumbnail's path on the content server and the filter's name. */
public class FilterItem {
    private String imagePath;
    private String filterName;

    public String getImagePath() { return imagePath; }
    public String getFilterName() { return filterName; }
}
