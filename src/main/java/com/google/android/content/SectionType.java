package com.google.android.content;

/** The kinds of section, with the value that Section.getSectionType holds. */
public enum SectionType {
    IMAGEGALLERY(1L),
    QUOTE(2L);

    private final Long value;

    SectionType(Long value) {
        this.value = value;
    }

    public Long getValue() { return value; }
}
