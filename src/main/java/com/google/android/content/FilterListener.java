/*
 * Single-method callback that hands over the PhotoFilter that was selected.
 */
package com.google.android.content;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
