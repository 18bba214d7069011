/*
 * Content record that pairs a menu and a section with a list of image entries. sectionTypeId has
 * no setter in this class.
 */
package com.google.android.content;

import java.util.List;

/** Background images (or quote texts) of one menu and section. */
public class BgImageGroup extends BaseEntity {
    private String menuName;
    private String sectionName;
    private String sectionTypeId;
    /**
     * This stays null until setImages is called.
     */
    private List<String> images;

    public String getMenuName() { return menuName; }
    public void setMenuName(String menuName) { this.menuName = menuName; }
    public String getSectionName() { return sectionName; }
    public void setSectionName(String sectionName) { this.sectionName = sectionName; }
    public String getSectionTypeId() { return sectionTypeId; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
}
