/*
 * Pager adapter for business branding. Its one page is always a new BusinessBrandingFragment,
 * which gets its position and url from the base class.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import com.google.android.content.AppScopedContext;

/** The business branding page. */
public class BusinessBrandingAdapter extends BrandingPagerAdapter {
    public BusinessBrandingAdapter(AppScopedContext context, String url) {
        super(context, url);
    }

    @Override
    protected BrandingEditorFragment newPage(int position) {
        return new BusinessBrandingFragment();
    }
}
