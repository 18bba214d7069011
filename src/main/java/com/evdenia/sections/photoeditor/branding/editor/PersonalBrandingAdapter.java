/*
 * Pager adapter for personal branding. Its one page is always a new PersonalBrandingFragment,
 * which gets its position and url from the base class.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import com.google.android.content.AppScopedContext;

/** The personal branding page. */
public class PersonalBrandingAdapter extends BrandingPagerAdapter {
    public PersonalBrandingAdapter(AppScopedContext context, String url) {
        super(context, url);
    }

    @Override
    protected BrandingEditorFragment newPage(int position) {
        return new PersonalBrandingFragment();
    }
}
