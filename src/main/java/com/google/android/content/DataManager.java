package com.google.android.content;

import android.content.Context;

/** Reads the stored branding profile for the branding pages and the profile editor. */
public class DataManager {
    public BrandingEntity getBrandingProfile(Context context) {
        return AppServices.getInstance().getContentRepository().getBranding(context);
    }
}
