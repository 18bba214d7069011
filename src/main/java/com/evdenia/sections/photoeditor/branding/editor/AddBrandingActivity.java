/*
 * Hosts a ViewPager2 of branding editor pages for the image whose path arrives in BUNDLE_KEY_URL,
 * and passes that path to the adapter. BUNDLE_KEY_SELECTED_ITEM chooses the adapter: 1 gives
 * PersonalBrandingAdapter. Any other value, including the -1 used when the extra is absent, gives
 * BusinessBrandingAdapter.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.content.AppScopedContext;
import com.google.android.content.AppServices;
import com.google.android.content.BaseActivity;
import com.google.android.content.BrandingEntity;
import com.evdenia.mehdidesigns.R;

public class AddBrandingActivity extends BaseActivity  {
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    BrandingPagerAdapter adapter;
    AppScopedContext context;
    private final String tag = getClass().getSimpleName();
    /**
     * Branding profile shared by the fragments on this screen; it stays null until a fragment
     * first loads it, and after that the same object is reused.
     */
    public BrandingEntity profile = null;
    String url;

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    @Override
    public String getScreenTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // pick it up.
        AppServices.getInstance().getThemeManager().applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_brading);
        ButterKnife.bind(this);

        setupToolbar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_button));
        setSupportActionBar(toolbar);

        context = this;

        url = getIntent().getStringExtra("BUNDLE_KEY_URL");
        int selectedIndex = getIntent().getIntExtra("BUNDLE_KEY_SELECTED_ITEM", -1);
        adapter = (selectedIndex == 1)
                ? new PersonalBrandingAdapter(context, url)
                : new BusinessBrandingAdapter(context, url);

        viewPager.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // The ad manager is told the screen is closing before the activity is torn down.
        AppServices.getInstance().getAdManager().onScreenClosed(this, null);

        super.onDestroy();
    }
}
