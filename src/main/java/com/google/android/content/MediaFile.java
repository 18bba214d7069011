package com.google.android.content;

/** An image file of an IMAGEGALLERY section. */
public class MediaFile extends BaseEntity {
    private String fileName;

    public String getFileName() { return fileName; }
}
