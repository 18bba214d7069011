package com.google.android.content;

/** One quote text of a menu's section, as ContentRepository groups them. */
class QuoteEntry extends BgImageEntry {
    QuoteEntry(String menuName, String sectionName, String value) {
        super(menuName, sectionName, value);
    }
}
