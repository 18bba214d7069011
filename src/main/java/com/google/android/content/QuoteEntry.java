package com.google.android.content;

/** One quote text of a menu's section, as ContentRepository groups them. */
class QuoteEntry {
    final String menuName;
    final String sectionName;
    final String value;

    QuoteEntry(String menuName, String sectionName, String value) {
        this.menuName = menuName;
        this.sectionName = sectionName;
        this.value = value;
    }
}
