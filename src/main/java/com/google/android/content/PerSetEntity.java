package com.google.android.content;

import java.util.List;

/** A filter set: its set name as sectionId, its app id as sectionType, and its items. */
public class PerSetEntity extends BaseEntity {
    private Long sectionType;
    private List<FilterItem> items;

    public Long getSectionType() { return sectionType; }
    public void setSectionType(Long sectionType) { this.sectionType = sectionType; }
    public List<FilterItem> getItems() { return items; }
}
