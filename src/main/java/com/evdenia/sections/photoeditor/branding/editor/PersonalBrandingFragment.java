/*
 * Ties the personal branding page to its layout by returning the view ids that
 * BrandingEditorFragment asks for: the photo, the name, each text field and its icon, and the
 * background strip. Nothing here reads or writes the profile itself.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import com.evdenia.mehdidesigns.R;

/** The personal page: photo, name, designation, email, contact, website and social id. */
public class PersonalBrandingFragment extends BrandingEditorFragment {
    /**
     * The cast assumes AddBrandingActivity hosts the page; under any other activity it throws
     * ClassCastException. The adapter's done listener uses it to clear the cached profile.
     */
    @Override
    public AddBrandingActivity getBrandingActivity() { return (AddBrandingActivity) getActivity(); }

    @Override
    public int getLayoutId() { return R.layout.fragment_personal_branding; }

    /**
     * The personal photo uses the imgLogo id, the same id the business page uses for its logo.
     */
    @Override
    public int getPersonalPhotoId() { return R.id.imgLogo; }
    @Override
    public int getPersonalNameTextId() { return R.id.txtName; }
    @Override
    public int getPersonalDesignationTextId() { return R.id.txtDesignation; }
    @Override
    public int getPersonalDesignationIconId() { return R.id.imgDesignationIcon; }
    @Override
    public int getPersonalEmailTextId() { return R.id.txtEmail; }
    @Override
    public int getPersonalEmailIconId() { return R.id.imgEmailIcon; }
    @Override
    public int getPersonalContactTextId() { return R.id.txtContact; }
    @Override
    public int getPersonalContactIconId() { return R.id.imgContactIcon; }
    @Override
    public int getPersonalWebsiteTextId() { return R.id.txtWebsite; }
    @Override
    public int getPersonalWebsiteIconId() { return R.id.imgWebsiteIcon; }
    @Override
    public int getPersonalSocialTextId() { return R.id.txtSocial; }
    @Override
    public int getPersonalSocialIconId() { return R.id.imgSocialIcon; }
    /**
     * The business page returns the same id, so both layouts must name their strip brandingStrip.
     */
    @Override
    public int getBackgroundId() { return R.id.brandingStrip; }
}
