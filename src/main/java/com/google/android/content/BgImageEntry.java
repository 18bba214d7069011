package com.google.android.content;

/** One image file (or, as QuoteEntry, quote text) of a menu's section, as ContentRepository groups them. */
class BgImageEntry {
    final String menuName;
    final String sectionName;
    final String value;

    BgImageEntry(String menuName, String sectionName, String value) {
        this.menuName = menuName;
        this.sectionName = sectionName;
        this.value = value;
    }
}
