/*
 * Material floating action button with no added behaviour. Its three constructors forward to the
 * matching Material ones, so it can be built in code or inflated from XML, with or without a
 * default style attribute.
 */
package com.evdenia.widget.floatingmenu;

import android.content.Context;
import android.util.AttributeSet;

/** The app's floating action button, the Material one. */
public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
