package com.google.android.content;

/** The mask filters that the IMAGESPECIALFILTERS sets name, and NONE. */
public enum MaskFilter {
    NONE,
    CIRCLE,
    HEART,
    STAR,
    SQUARE,
    HEXAGON;

    /** The filter of that name, NONE for a null or unknown name. */
    public static MaskFilter fromName(String name) {
        for (MaskFilter filter : values()) {
            if (filter.name().equalsIgnoreCase(name)) {
                return filter;
            }
        }
        return NONE;
    }
}
