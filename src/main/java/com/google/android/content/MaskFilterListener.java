/*
 * Single-method callback that hands over the MaskFilter that was selected.
 */
package com.google.android.content;

public interface MaskFilterListener {
    void onMaskFilterSelected(MaskFilter maskFilter);
}
