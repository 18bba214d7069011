package com.google.android.content;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/** A screen with a title and a place for ads (-1 for none); the stand-in ad manager shows none. */
public abstract class BaseActivity extends AppScopedContext {
    public abstract int getAdContainerId();

    public abstract String getScreenTitle();

    /** Titles the toolbar with the screen's title; its navigation button closes the screen. */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getScreenTitle());
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /** Once the toolbar is the action bar, its navigation button comes here as home. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
