package com.google.android.content;

/** Feature switches of the content, such as "LIKES" on a section. */
public class Config {
    public boolean isEnabled(Section section, String feature) {
        return section != null && section.getFeatures() != null && section.getFeatures().contains(feature);
    }
}
