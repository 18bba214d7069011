package com.google.android.content;

import java.util.List;

/** A section of a menu, ordered by its position; features lists what is switched on ("LIKES"). */
public class Section extends BaseEntity implements Comparable<Section> {
    private String name;
    private String menuId;
    private String menuName;
    private Long sectionType;
    private int position;
    private List<String> features;

    public String getName() { return name; }
    public String getMenuId() { return menuId; }
    public String getMenuName() { return menuName; }
    public Long getSectionType() { return sectionType; }
    public List<String> getFeatures() { return features; }

    @Override
    public int compareTo(Section other) {
        return Integer.compare(position, other.position);
    }
}
