/*
 * Content record with three booleans, for app, section and menu, each false by default, plus a
 * list of named flags.
 */
package com.google.android.content;

import java.util.ArrayList;
import java.util.List;

/** Which parts of the content are up to date: app, sections, menus and named flags. */
public class AppTimestamp extends BaseEntity {
    private boolean appFlag;
    private boolean sectionFlag;
    private boolean menuFlag;
    /**
     * The list starts empty and has no setter. The getter returns this list itself, so callers add
     * to it directly.
     */
    private List<AppContentFlag> appContentsTimestampFlags = new ArrayList<>();

    public List<AppContentFlag> getAppContentsTimestampFlags() { return appContentsTimestampFlags; }
    public boolean isAppFlag() { return appFlag; }
    public void setAppFlag(boolean appFlag) { this.appFlag = appFlag; }
    public boolean isSectionFlag() { return sectionFlag; }
    public void setSectionFlag(boolean sectionFlag) { this.sectionFlag = sectionFlag; }
    public boolean isMenuFlag() { return menuFlag; }
    public void setMenuFlag(boolean menuFlag) { this.menuFlag = menuFlag; }
}
