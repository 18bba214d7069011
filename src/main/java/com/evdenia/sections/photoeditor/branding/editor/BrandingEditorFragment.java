/*
 * Fills a layout with branding profile details and exports that layout as an image file. initViews
 * loads a preview of the image at url, wires the two buttons and calls refreshViews, which fills
 * every enabled view from a profile cached on the hosting AddBrandingActivity. The edit button,
 * and the Settings choice in the missing-input dialog, launch EditBrandingActivity through
 * editLauncher; its result triggers refreshViews and then the OnDoneListener. The done button
 * checks hasRequiredInput, renders the parent layout to a bitmap, saves it and finishes the
 * activity with the saved file's path.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import com.google.android.content.AppDialogs;
import com.google.android.content.AppServices;
import com.google.android.content.BaseFragment;
import com.google.android.content.BrandingEntity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.content.FileUriProvider;
import com.bumptech.glide.request.RequestOptions;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import com.evdenia.mehdidesigns.R;
import com.evdenia.sections.photoeditor.branding.profile.EditBrandingActivity;
import com.evdenia.widget.floatingmenu.FloatingActionButton;

import java.io.File;

/**
 * A subclass opts into each branding element by overriding that element's id hook with a view id
 * from its own layout.
 */
public abstract class BrandingEditorFragment extends BaseFragment {

    private final String tag = getClass().getSimpleName();

    /**
     * Called after each return from EditBrandingActivity, once the views have been refreshed.
     */
    interface OnDoneListener {
        void onDone();
    }

    /**
     * Host activity whose public profile field caches the branding data for every fragment
     * attached to it.
     */
    public abstract AddBrandingActivity getBrandingActivity();

    /**
     * counter and url come from the fragment arguments; url is the path of the image being
     * branded, and its file name is reused for the exported file.
     */
    int counter;
    String url;
    FloatingActionButton doneFab, editFab;
    ImageView sourceImage;
    /**
     * Loads the profile from the data manager only while the activity's cached copy is null. After
     * that, every call, including refreshes after editing, reads the same cached object. The
     * fragment must be attached to an AddBrandingActivity.
     */
    private BrandingEntity getBrandingProfile() {
        if (getBrandingActivity().profile == null) {
            getBrandingActivity().profile = AppServices.getInstance().getDataManager().getBrandingProfile(context);
        }
        return getBrandingActivity().profile;
    }
    /**
     * Each hook returns -1 here, which marks the element as absent. A subclass returns a real view
     * id to show the element; for text and image ids, that also makes the value required by
     * hasRequiredInput.
     */
    public int getLogoImageId() { return -1;}
    public int getNameTextId() { return -1;}
    public int getEmailTextId() { return -1;}
    public int getEmailIconId() { return -1;}
    public int getContactTextId() { return -1;}
    public int getContactIconId() { return -1;}
    public int getWebsiteTextId() { return -1;}
    public int getWebsiteIconId() { return -1;}
    public int getAddressTextId() { return -1;}
    public int getAddressIconId() { return -1;}
    public int getSocialTextId() { return -1;}
    public int getSocialIconId() { return -1;}
    public int getBackgroundId() { return -1;}
    public int getPersonalWebsiteTextId() { return -1;}
    public int getPersonalWebsiteIconId() { return -1;}
    public int getPersonalDesignationIconId() { return -1;}
    public int getPersonalDesignationTextId() { return -1;}
    public int getPersonalContactIconId() { return -1;}

    public int getPersonalContactTextId() { return -1;}
    public int getPersonalEmailIconId() { return -1;}
    public int getPersonalEmailTextId() { return -1;}
    public int getPersonalNameTextId() { return -1;}
    public int getPersonalSocialIconId() { return -1;}
    public int getPersonalSocialTextId() { return -1;}
    public int getPersonalPhotoId() { return -1;}
    /**
     * Maps the radio id stored in the profile to an icon. Both ids in each pair give the same
     * icon, and any other value keeps R.drawable.ic_fb. For example, R.id.radioLinkedIn2 gives
     * R.drawable.ic_linkedin.
     */
    private int getSocialIconRes(int selectedIcon) {
        int resId = R.drawable.ic_fb;
        switch (selectedIcon) {
            case R.id.radioInstagram:
            case R.id.radioInstagram2:
                resId = R.drawable.ic_instagram;
                break;
            case R.id.radioLinkedIn:
            case R.id.radioLinkedIn2:
                resId = R.drawable.ic_linkedin;
                break;
            case R.id.radioWhatsapp:
            case R.id.radioWhatsapp2:
                resId = R.drawable.ic_whatsapp;
                break;
        }
        return resId;
    }
    /**
     * The stored color is used unless it is -1, the value of a profile with no color set, which
     * takes the white default.
     */
    private int getTextColor() {
        Integer defaultColor = getResources().getColor(R.color.white);
        return (getBrandingProfile().getBrandingTextColor() != -1)
                ? getBrandingProfile().getBrandingTextColor()
                : defaultColor;
    }
    /**
     * Reads the arguments, so the fragment must be created with a bundle holding
     * BUNDLE_KEY_COUNTER and BUNDLE_KEY_URL.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        counter = getArguments().getInt("BUNDLE_KEY_COUNTER");
        url = getArguments().getString("BUNDLE_KEY_URL");

        // The launcher is registered during creation because the result API refuses registration
        // once the fragment has started. The callback runs on any result, including a cancelled
        // one, so the views are refreshed even when nothing was saved.
        editLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                refreshViews();
                if (listener != null)
                {
                    listener.onDone();
                }
            }
        });
    }


    /**
     * Stays null until onCreate registers the launcher; both launch paths depend on that having
     * happened.
     */
    ActivityResultLauncher<Intent> editLauncher = null;
    /**
     * The clicked view is not used.
     */
    private void openEditBranding(View view) {
        Intent i = new Intent(context, EditBrandingActivity.class);
        editLauncher.launch(i);
    }
    /**
     * Needs rootView to be inflated and url to be set; url is turned into a content URI for the
     * preview.
     */
    public void initViews() {
        doneFab = rootView.findViewById(R.id.fabDone);
        editFab = rootView.findViewById(R.id.fabEditBrandProfile);
        sourceImage = rootView.findViewById(R.id.srcImage);

        Uri uri = FileUriProvider.getUriForFile(context, new File(url));
        // Memory and disk caching are both off, so each load decodes the current file contents
        // rather than a cached copy.
        Glide.with(context).load(uri).placeholder(R.drawable.progress_animation).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(sourceImage);
        doneFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a required value is missing, the export stops. The dialog's Settings choice
                // opens the editor through the same launcher as the edit button, and Cancel does
                // nothing.
                if (!hasRequiredInput()) {
                    AppDialogs dialogsService = AppServices.getInstance().getDialogs();
                    dialogsService.showConfirmDialog(context, context.getResources().getString(R.string.branding_warn_msg_to_provide_input), false,
                            "Settings", "Cancel",
                            new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(context, EditBrandingActivity.class);
                                    editLauncher.launch(i);
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                    return;
                }
                // Disables doneFab temporarily, with 5 as the duration argument, before rendering
                // starts.
                AppServices.getInstance().getUtils().disableTemporarily(doneFab, 5);
                // lay out the branded view at its natural size so it can be rendered to a bitmap
                LinearLayout mainView = rootView.findViewById(R.id.parent);
                mainView.setDrawingCacheEnabled(true);
                // Under UNSPECIFIED the 0 sizes are ignored, so neither dimension is capped by the
                // screen or the parent.
                mainView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mainView.layout(0, 0, mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
                mainView.buildDrawingCache(true);
                Bitmap b = AppServices.getInstance().getUtils().getBitmapFromView(context, mainView);
                if (b != null) {
                    //save the rendered view as an image file
                    String newImageFileName = new File(url).getName();
                    // The saved image takes the input file's name; for example, a url ending in
                    // /photo.jpg is saved as photo.jpg, in whatever folder saveBitmap writes to.
                    File resultedFile = AppServices.getInstance().getUtils().saveBitmap(context, newImageFileName, b);
                    if (resultedFile != null) {
                        // The caller receives the saved path under the same BUNDLE_KEY_URL key
                        // that carried the input path.
                        Intent intentData = new Intent();
                        intentData.putExtra("BUNDLE_KEY_URL", resultedFile.getAbsolutePath());
                        getActivity().setResult(Activity.RESULT_OK, intentData);

                        AppServices.getInstance().getAdManager().onScreenClosed(context, null);
                        getActivity().finish();
                    }
                    else {
                        // Failures are only logged; no result is set and the activity stays open.
                        AppServices.getInstance().getLogger().error(tag,"BrandDesign: created file from bitmap is null");
                    }
                }
                else {
                    AppServices.getInstance().getLogger().error(tag,"BrandDesign: Created bitmap from view is null");
                }
            }
        });
        // Opens the editor directly, without first checking for missing input.
        editFab.setOnClickListener(view -> {
            openEditBranding(view);
        });
        // Fills the views once here; later refreshes come from the edit launcher callback.
        refreshViews();
    }
    /**
     * Handles each element the same way. An element whose id is -1 is skipped. Otherwise its view
     * shows the profile value, or a hint string when that value is null; its text takes the
     * getTextColor colour, and its icon is tinted to match. Only null triggers the hint, so an
     * empty string shows as empty text.
     */
    public void refreshViews() {
        if (getAddressTextId() != -1) {
            TextView addressText = rootView.findViewById(getAddressTextId());
            String address = getBrandingProfile().getBusinessAddress();
            addressText.setText((address != null)
                    ? address
                    : getString(R.string.branding_hint_brand_address));
            addressText.setTextColor(getTextColor());
            // Icons are looked up only inside their text block, so an icon id whose text id is -1
            // has no effect.
            if (getAddressIconId() != -1) {
                ImageView addressIcon = rootView.findViewById(getAddressIconId());
                addressIcon.setColorFilter(getTextColor());
            }
        }

        if (getWebsiteTextId() != -1) {
            TextView websiteText = rootView.findViewById(getWebsiteTextId());
            String website = getBrandingProfile().getBusinessWebsite();
            websiteText.setText((website != null)
                    ? website
                    : getString(R.string.branding_hint_brand_website));
            websiteText.setTextColor(getTextColor());
            if (getWebsiteIconId() != -1) {
                ImageView websiteIcon = rootView.findViewById(getWebsiteIconId());
                websiteIcon.setColorFilter(getTextColor());
            }
        }

        if (getNameTextId() != -1) {
            TextView nameText = rootView.findViewById(getNameTextId());
            String name = getBrandingProfile().getBusinessName();
            nameText.setText((name != null)
                    ? name
                    : getString(R.string.branding_hint_brand_name));
            nameText.setTextColor(getTextColor());
        }

        if (getEmailTextId() != -1) {
            TextView emailText = rootView.findViewById(getEmailTextId());
            String email = getBrandingProfile().getBusinessEmailId();
            emailText.setText((email != null)
                    ? email
                    : getString(R.string.branding_hint_brand_email));
            emailText.setTextColor(getTextColor());
            if (getEmailIconId() != -1) {
                ImageView emailIcon = rootView.findViewById(getEmailIconId());
                emailIcon.setColorFilter(getTextColor());
            }
        }

        if (getContactTextId() != -1) {
            TextView contactText = rootView.findViewById(getContactTextId());
            String contact = getBrandingProfile().getBusinessMobile();
            contactText.setText((contact != null)
                    ? contact
                    : getString(R.string.branding_hint_brand_contact));
            contactText.setTextColor(getTextColor());
            if (getContactIconId() != -1) {
                ImageView contactIcon = rootView.findViewById(getContactIconId());
                contactIcon.setColorFilter(getTextColor());
            }
        }

        if (getSocialTextId() != -1) {
            TextView socialText = rootView.findViewById(getSocialTextId());
            String socialId = getBrandingProfile().getBusinessSocialMediaId();
            socialText.setText((socialId != null)
                    ? socialId
                    : getString(R.string.branding_hint_brand_socialid));
            socialText.setTextColor(getTextColor());
            if (getSocialIconId() != -1) {
                ImageView socialIcon = rootView.findViewById(getSocialIconId());
                // Social icons change their drawable to match the stored choice instead of taking
                // the text colour tint.
                socialIcon.setImageResource(getSocialIconRes(getBrandingProfile().getBusinessSocialMediaLogo()));
            }
        }

        // The logo view is filled only when a URI is stored; otherwise it keeps whatever it showed
        // before, and it gets no hint.
        if (getLogoImageId() != -1) {
            ImageView logoImage = rootView.findViewById(getLogoImageId());
            logoImage.setAdjustViewBounds(true);
            logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String logoUrl = getBrandingProfile().getBusinessLogo();
            if (logoUrl != null) {
                logoImage.setImageURI(Uri.parse(logoUrl));
            }
        }

        // The personal fields follow the same pattern, using the personal getters and hint
        // strings.
        if (getPersonalDesignationTextId() != -1) {
            TextView personalDesignationText = rootView.findViewById(getPersonalDesignationTextId());
            String personalDesignation = getBrandingProfile().getPersonalDesignation();
            personalDesignationText.setText((personalDesignation != null)
                    ? personalDesignation
                    : getString(R.string.branding_hint_personal_designation));
            personalDesignationText.setTextColor(getTextColor());
            if (getPersonalDesignationIconId() != -1) {
                ImageView personalDesignationIcon = rootView.findViewById(getPersonalDesignationIconId());
                personalDesignationIcon.setColorFilter(getTextColor());
            }
        }

        if (getPersonalWebsiteTextId() != -1) {
            TextView personalWebsiteText = rootView.findViewById(getPersonalWebsiteTextId());
            String website = getBrandingProfile().getPersonalWebsite();
            personalWebsiteText.setText((website != null)
                    ? website
                    : getString(R.string.branding_hint_personal_website));
            personalWebsiteText.setTextColor(getTextColor());
            if (getPersonalWebsiteIconId() != -1) {
                ImageView personalWebsiteIcon = rootView.findViewById(getPersonalWebsiteIconId());
                personalWebsiteIcon.setColorFilter(getTextColor());
            }
        }

        if (getPersonalNameTextId() != -1) {
            TextView personalName = rootView.findViewById(getPersonalNameTextId());
            String name = getBrandingProfile().getPersonalName();
            personalName.setText((name != null)
                    ? name
                    : getString(R.string.branding_hint_personal_name));
            personalName.setTextColor(getTextColor());
        }

        if (getPersonalEmailTextId() != -1) {
            TextView personalEmailText = rootView.findViewById(getPersonalEmailTextId());
            String email = getBrandingProfile().getPersonalEmailId();
            personalEmailText.setText((email != null)
                    ? email
                    : getString(R.string.branding_hint_personal_email));
            personalEmailText.setTextColor(getTextColor());
            if (getPersonalEmailIconId() != -1) {
                ImageView emailIcon = rootView.findViewById(getPersonalEmailIconId());
                emailIcon.setColorFilter(getTextColor());
            }
        }

        if (getPersonalContactTextId() != -1) {
            TextView personalContactText = rootView.findViewById(getPersonalContactTextId());
            String contact = getBrandingProfile().getPersonalMobile();
            personalContactText.setText((contact != null)
                    ? contact
                    : getString(R.string.branding_hint_personal_contact));
            personalContactText.setTextColor(getTextColor());
            if (getPersonalContactIconId() != -1) {
                ImageView contactIcon = rootView.findViewById(getPersonalContactIconId());
                contactIcon.setColorFilter(getTextColor());
            }
        }

        if (getPersonalSocialTextId() != -1) {
            TextView personalSocialText = rootView.findViewById(getPersonalSocialTextId());
            String socialId = getBrandingProfile().getPersonalSocialMediaId();
            personalSocialText.setText((socialId != null)
                    ? socialId
                    : getString(R.string.branding_hint_personal_socialid));
            personalSocialText.setTextColor(getTextColor());
            if (getPersonalSocialIconId() != -1) {
                ImageView socialIcon = rootView.findViewById(getPersonalSocialIconId());
                socialIcon.setImageResource(getSocialIconRes(getBrandingProfile().getPersonalSocialMediaLogo()));
            }
        }

        // Same as the business logo: with no stored URI the view is left unchanged.
        if (getPersonalPhotoId() != -1) {
            ImageView personalPhotoImage = rootView.findViewById(getPersonalPhotoId());
            personalPhotoImage.setAdjustViewBounds(true);
            personalPhotoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String logoUrl = getBrandingProfile().getPersonalLogo();
            if (logoUrl != null) {
                personalPhotoImage.setImageURI(Uri.parse(logoUrl));
            }
        }

        // Same -1 rule as the text color, with black as the fallback.
        if (getBackgroundId() != -1) {
            LinearLayout bg = rootView.findViewById(getBackgroundId());
            Integer defaultColor = getResources().getColor(R.color.black);
            bg.setBackgroundColor((getBrandingProfile().getBrandingTextBGColor() != -1)
                    ? getBrandingProfile().getBrandingTextBGColor()
                    : defaultColor);
        }

    }
    /**
     * Starts true and can only be switched to false. Each line fails when its element is shown and
     * its profile value is null; icon and background ids play no part. For example, a subclass
     * that shows only name and email, with the email unset, gets false even though the name is
     * filled.
     */
    public boolean hasRequiredInput() {
        boolean result = true;
        result = (getAddressTextId() != -1 && getBrandingProfile().getBusinessAddress() == null) ? false : result;
        result = (getContactTextId() != -1 && getBrandingProfile().getBusinessMobile() == null) ? false: result;
        result = (getWebsiteTextId() != -1 && getBrandingProfile().getBusinessWebsite() == null) ? false: result;
        result = (getEmailTextId() != -1 && getBrandingProfile().getBusinessEmailId() == null) ? false: result;
        result = (getNameTextId() != -1 && getBrandingProfile().getBusinessName() == null) ? false: result;
        result = (getSocialTextId() != -1 && getBrandingProfile().getBusinessSocialMediaId() == null) ? false: result;
        result = (getLogoImageId() != -1 && getBrandingProfile().getBusinessLogo() == null) ? false: result;
        result = (getPersonalDesignationTextId() != -1 && getBrandingProfile().getPersonalDesignation() == null) ? false: result;
        result = (getPersonalContactTextId() != -1 && getBrandingProfile().getPersonalMobile() == null) ? false: result;
        result = (getPersonalWebsiteTextId() != -1 && getBrandingProfile().getPersonalWebsite() == null) ? false: result;
        result = (getPersonalEmailTextId() != -1 && getBrandingProfile().getPersonalEmailId() == null) ? false: result;
        result = (getPersonalNameTextId() != -1 && getBrandingProfile().getPersonalName() == null) ? false: result;
        result = (getPersonalSocialTextId() != -1 && getBrandingProfile().getPersonalSocialMediaId() == null) ? false: result;
        result = (getPersonalPhotoId() != -1 && getBrandingProfile().getPersonalLogo() == null) ? false: result;
        return result;
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns the callback off.
     */
    OnDoneListener listener;
    public void setOnDoneListener(OnDoneListener listener) {
        this.listener = listener;
    }
}
