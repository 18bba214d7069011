package com.google.android.content;

import android.view.View;

import butterknife.internal.Utils;

/** Finds the bound views of the _ViewBinding classes, through ButterKnife's own lookup. */
public class ViewBindings {
    /** The view of that id as the type; fails naming the field when it is missing or of another type. */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> type) {
        return Utils.findRequiredViewAsType(source, id, who, type);
    }
}
