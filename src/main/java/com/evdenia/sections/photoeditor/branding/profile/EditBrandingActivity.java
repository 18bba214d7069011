/*
 * Edits the business and personal branding fields on one screen. onCreate loads the stored profile
 * from the data manager, or starts a blank one, and fills every text field, radio group and image
 * from it. Save copies the fields back and writes the profile through the content repository. A
 * picked image updates the in-memory profile and its preview at once, but it is only stored when
 * Save is pressed; leaving another way discards everything.
 */
package com.evdenia.sections.photoeditor.branding.profile;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;

import com.evdenia.mehdidesigns.R;
import com.google.android.content.AppServices;
import com.google.android.content.BaseEditorActivity;
import com.google.android.content.BrandingEntity;
import com.google.android.content.ImagePicker;

import java.io.File;

/**
 * The branding profile editor: opens with the stored profile; Save stores it and returns RESULT_OK,
 * Back leaves it as it was. Empty fields are stored as missing (null). A social icon choice is
 * stored as its radio button's id; a logo or photo as the picked file's Uri.
 */
public class EditBrandingActivity extends BaseEditorActivity {
    /**
     * These request codes go to pickImage. onImagePicked checks only for PICK_LOGO, so any other
     * code, PICK_PHOTO included, is treated as the personal photo.
     */
    private static final int PICK_LOGO = 1;
    private static final int PICK_PHOTO = 2;

    /**
     * Working copy of the profile. Images update it as soon as they are picked; text fields and
     * radio choices update it only in save.
     */
    private BrandingEntity profile;
    private EditText businessName, businessAddress, businessMobile, businessWebsite, businessEmail, businessSocialId;
    private EditText personalName, personalDesignation, personalMobile, personalWebsite, personalEmail, personalSocialId;
    private RadioGroup businessSocial, personalSocial;
    private ImageView businessLogo, personalPhoto;

    /**
     * -1 means this screen has no ad container.
     */
    @Override
    public int getAdContainerId() {
        return -1;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.edit_branding);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_branding);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        businessName = findViewById(R.id.editBusinessName);
        businessAddress = findViewById(R.id.editBusinessAddress);
        businessMobile = findViewById(R.id.editBusinessMobile);
        businessWebsite = findViewById(R.id.editBusinessWebsite);
        businessEmail = findViewById(R.id.editBusinessEmail);
        businessSocialId = findViewById(R.id.editBusinessSocialId);
        businessSocial = findViewById(R.id.radioGroupBusinessSocial);
        businessLogo = findViewById(R.id.imgBusinessLogo);
        personalName = findViewById(R.id.editPersonalName);
        personalDesignation = findViewById(R.id.editPersonalDesignation);
        personalMobile = findViewById(R.id.editPersonalMobile);
        personalWebsite = findViewById(R.id.editPersonalWebsite);
        personalEmail = findViewById(R.id.editPersonalEmail);
        personalSocialId = findViewById(R.id.editPersonalSocialId);
        personalSocial = findViewById(R.id.radioGroupPersonalSocial);
        personalPhoto = findViewById(R.id.imgPersonalPhoto);

        // A missing profile is replaced with a blank one, so the reads below and the setters in
        // save and onImagePicked never meet null.
        profile = AppServices.getInstance().getDataManager().getBrandingProfile(this);
        if (profile == null) {
            profile = new BrandingEntity();
        }
        businessName.setText(profile.getBusinessName());
        businessAddress.setText(profile.getBusinessAddress());
        businessMobile.setText(profile.getBusinessMobile());
        businessWebsite.setText(profile.getBusinessWebsite());
        businessEmail.setText(profile.getBusinessEmailId());
        businessSocialId.setText(profile.getBusinessSocialMediaId());
        // The stored value is a radio button id. RadioGroup.check(-1) clears the group, so a -1
        // saved from an unchecked group comes back unchecked.
        businessSocial.check(profile.getBusinessSocialMediaLogo());
        // When no logo was stored, the view keeps whatever image its layout gave it.
        showImage(businessLogo, profile.getBusinessLogo());
        personalName.setText(profile.getPersonalName());
        personalDesignation.setText(profile.getPersonalDesignation());
        personalMobile.setText(profile.getPersonalMobile());
        personalWebsite.setText(profile.getPersonalWebsite());
        personalEmail.setText(profile.getPersonalEmailId());
        personalSocialId.setText(profile.getPersonalSocialMediaId());
        personalSocial.check(profile.getPersonalSocialMediaLogo());
        showImage(personalPhoto, profile.getPersonalLogo());

        findViewById(R.id.btnPickLogo).setOnClickListener(v -> pickImage(PICK_LOGO, getString(R.string.pick_logo)));
        findViewById(R.id.btnPickPhoto).setOnClickListener(v -> pickImage(PICK_PHOTO, getString(R.string.pick_photo)));
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    /**
     * valueOf trims each text and turns a blank into null. getCheckedRadioButtonId returns -1 when
     * nothing is checked, and that -1 is stored as it is. Images are not read here because
     * onImagePicked already wrote them into profile. RESULT_OK is set before finish so the caller
     * receives it.
     */
    private void save() {
        profile.setBusinessName(valueOf(businessName));
        profile.setBusinessAddress(valueOf(businessAddress));
        profile.setBusinessMobile(valueOf(businessMobile));
        profile.setBusinessWebsite(valueOf(businessWebsite));
        profile.setBusinessEmailId(valueOf(businessEmail));
        profile.setBusinessSocialMediaId(valueOf(businessSocialId));
        profile.setBusinessSocialMediaLogo(businessSocial.getCheckedRadioButtonId());
        profile.setPersonalName(valueOf(personalName));
        profile.setPersonalDesignation(valueOf(personalDesignation));
        profile.setPersonalMobile(valueOf(personalMobile));
        profile.setPersonalWebsite(valueOf(personalWebsite));
        profile.setPersonalEmailId(valueOf(personalEmail));
        profile.setPersonalSocialMediaId(valueOf(personalSocialId));
        profile.setPersonalSocialMediaLogo(personalSocial.getCheckedRadioButtonId());
        AppServices.getInstance().getContentRepository().insertBranding(this, profile);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Example: "  Shop  " becomes "Shop", while "   " and "" both become null.
     */
    private static String valueOf(EditText input) {
        String text = input.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    /**
     * A null uri leaves the view's current image untouched.
     */
    private static void showImage(ImageView view, String uri) {
        if (uri != null) {
            view.setImageURI(Uri.parse(uri));
        }
    }

    @Override
    public void onImagePicked(ActivityResult result, File file, ImagePicker.Source source) {
        String uri = Uri.fromFile(file).toString();
        if (pickRequestCode == PICK_LOGO) {
            profile.setBusinessLogo(uri);
            showImage(businessLogo, uri);
        } else {
            profile.setPersonalLogo(uri);
            showImage(personalPhoto, uri);
        }
    }

    /**
     * True once either image is set, whether it came from the stored profile or was picked on this
     * screen.
     */
    @Override
    public boolean hasImage() {
        return profile.getBusinessLogo() != null || profile.getPersonalLogo() != null;
    }
}
