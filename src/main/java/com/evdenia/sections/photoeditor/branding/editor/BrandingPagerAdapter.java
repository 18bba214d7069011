package com.evdenia.sections.photoeditor.branding.editor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.content.AppScopedContext;

/**
 * The branding pages of one kind for the image at url. Each page gets its position and the url,
 * and a listener that, after the profile editor returns, drops the activity's cached profile and
 * shows the page again with the stored values.
 */
public abstract class BrandingPagerAdapter extends FragmentStateAdapter {
    private final String url;

    protected BrandingPagerAdapter(AppScopedContext context, String url) {
        super(context);
        this.url = url;
    }

    protected abstract BrandingEditorFragment newPage(int position);

    @Override
    public Fragment createFragment(int position) {
        BrandingEditorFragment page = newPage(position);
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_COUNTER", position);
        args.putString("BUNDLE_KEY_URL", url);
        page.setArguments(args);
        page.setOnDoneListener(() -> {
            page.getBrandingActivity().profile = null;
            page.refreshViews();
        });
        return page;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
