/*
 * Ties the business branding page to its layout by returning the view ids that
 * BrandingEditorFragment asks for: the logo, each text field and its icon, and the background
 * strip. Nothing here reads or writes the profile itself.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import com.evdenia.mehdidesigns.R;

/** The business page: logo, name, email, contact, website, address and social id. */
public class BusinessBrandingFragment extends BrandingEditorFragment {
    /**
     * The cast assumes AddBrandingActivity hosts the page; under any other activity it throws
     * ClassCastException. The adapter's done listener uses it to clear the cached profile.
     */
    @Override
    public AddBrandingActivity getBrandingActivity() { return (AddBrandingActivity) getActivity(); }

    @Override
    public int getLayoutId() { return R.layout.fragment_business_branding; }

    @Override
    public int getLogoImageId() { return R.id.imgLogo; }
    @Override
    public int getNameTextId() { return R.id.txtName; }
    @Override
    public int getEmailTextId() { return R.id.txtEmail; }
    @Override
    public int getEmailIconId() { return R.id.imgEmailIcon; }
    @Override
    public int getContactTextId() { return R.id.txtContact; }
    @Override
    public int getContactIconId() { return R.id.imgContactIcon; }
    @Override
    public int getWebsiteTextId() { return R.id.txtWebsite; }
    @Override
    public int getWebsiteIconId() { return R.id.imgWebsiteIcon; }
    @Override
    public int getAddressTextId() { return R.id.txtAddress; }
    @Override
    public int getAddressIconId() { return R.id.imgAddressIcon; }
    @Override
    public int getSocialTextId() { return R.id.txtSocial; }
    @Override
    public int getSocialIconId() { return R.id.imgSocialIcon; }
    /**
     * The personal page returns the same id, so both layouts must name their strip brandingStrip.
     */
    @Override
    public int getBackgroundId() { return R.id.brandingStrip; }
}
