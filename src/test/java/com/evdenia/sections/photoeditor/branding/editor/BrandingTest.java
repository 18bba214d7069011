/*
 * Tests the branding overlay screen and the branding profile editor together through the stored
 * profile they share. AddBrandingActivity is opened on a small blue PNG with a page kind: 0 is the
 * business page and 1 the personal page. The editor is filled and saved in saveInEditor, and its
 * result is fed back or its stored profile is read. The checks cover hints for missing values,
 * colours of text, strip and social icon, the confirm dialog, and the branded file written on
 * Done.
 */
package com.evdenia.sections.photoeditor.branding.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.evdenia.mehdidesigns.R;
import com.evdenia.sections.photoeditor.branding.profile.EditBrandingActivity;
import com.google.android.content.AppServices;
import com.google.android.content.BrandingEntity;
import com.google.android.content.ImagePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BrandingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File image;

    @Before
    public void setUp() throws Exception {
        // Before each test a 40x30 blue PNG named photo.png is written to the files folder. Later
        // checks use its name and its 30-pixel height.
        image = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private AddBrandingActivity openBranding(int kind) {
        // The extras carry the image path and the page kind; the tests use 0 for business and 1
        // for personal.
        Intent intent = new Intent(app, AddBrandingActivity.class)
                .putExtra("BUNDLE_KEY_URL", image.getPath()).putExtra("BUNDLE_KEY_SELECTED_ITEM", kind);
        AddBrandingActivity activity = Robolectric.buildActivity(AddBrandingActivity.class, intent).setup().get();
        // Idling lets work posted during startup finish, so the page shows the profile before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int iconColor(Activity activity) {
        // Reads the top-left pixel of the social icon's bitmap; it throws unless the icon's
        // drawable is a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgSocialIcon)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Fills every field of the profile editor started with the intent and saves; returns its result. */
    private Intent saveInEditor(Intent intent, String prefix) {
        ActivityController<EditBrandingActivity> controller = Robolectric.buildActivity(EditBrandingActivity.class, intent).setup();
        EditBrandingActivity editor = controller.get();
        // The twelve fields are each set to the prefix plus the field's resource entry name, e.g.
        // prefix "new " on editBusinessName gives "new editBusinessName", which later checks read
        // back.
        int[] fields = {R.id.editBusinessName, R.id.editBusinessAddress, R.id.editBusinessMobile, R.id.editBusinessWebsite,
                R.id.editBusinessEmail, R.id.editBusinessSocialId, R.id.editPersonalName, R.id.editPersonalDesignation,
                R.id.editPersonalMobile, R.id.editPersonalWebsite, R.id.editPersonalEmail, R.id.editPersonalSocialId};
        for (int field : fields) {
            ((EditText) editor.findViewById(field)).setText(prefix + editor.getResources().getResourceEntryName(field));
        }
        ((RadioButton) editor.findViewById(R.id.radioInstagram)).setChecked(true);
        ((RadioButton) editor.findViewById(R.id.radioWhatsapp2)).setChecked(true);
        // The logo and the photo are each picked by clicking their button and then handing the
        // editor the same PNG as a gallery result.
        editor.findViewById(R.id.btnPickLogo).performClick();
        editor.onImagePicked(new ActivityResult(Activity.RESULT_OK, null), image, ImagePicker.Source.SOURCE_GALLERY);
        editor.findViewById(R.id.btnPickPhoto).performClick();
        editor.onImagePicked(new ActivityResult(Activity.RESULT_OK, null), image, ImagePicker.Source.SOURCE_GALLERY);
        // Saving must finish the editor with RESULT_OK. The returned intent is what a caller
        // passes back through receiveResult.
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return shadowOf(editor).getResultIntent();
    }

    /** Taps the toolbar's navigation (back) button. */
    private static void tapToolbarBack(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; the navigation button is one. If the
        // toolbar has none, nothing is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private DialogFragment confirmDialog(AddBrandingActivity activity) {
        // Idling lets the dialog's fragment transaction commit; the result is null when no
        // ConfirmDialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
    }

    @Test
    public void businessPageShowsStoredValuesOrHints() {
        BrandingEntity profile = new BrandingEntity();
        profile.setBusinessName("Acme");
        profile.setBrandingTextColor(Color.YELLOW);
        profile.setBrandingTextBGColor(Color.BLUE);
        // The first opened page serves only as the Context for storing the profile; the page
        // opened next reads it.
        AppServices.getInstance().getContentRepository().insertBranding(openBranding(0), profile);

        AddBrandingActivity activity = openBranding(0);
        assertEquals("Acme", text(activity, R.id.txtName));
        assertEquals(Color.YELLOW, ((TextView) activity.findViewById(R.id.txtName)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.brandingStrip).getBackground()).getColor());
        // Values never set show their hint text.
        assertEquals("Business email", text(activity, R.id.txtEmail));
        assertEquals("Business address", text(activity, R.id.txtAddress));
        // With no social choice stored, the icon shows this default colour.
        assertEquals(Color.rgb(24, 119, 242), iconColor(activity));

        // The toolbar's back finishes the page.
        tapToolbarBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void personalPageShowsTheSavedProfile() {
        // An empty prefix leaves each field holding its bare resource entry name.
        saveInEditor(new Intent(app, EditBrandingActivity.class), "");
        AddBrandingActivity activity = openBranding(1);
        assertEquals("editPersonalName", text(activity, R.id.txtName));
        assertEquals("editPersonalDesignation", text(activity, R.id.txtDesignation));
        // The personal page has no address view, so the lookup returns null.
        assertNull(activity.findViewById(R.id.txtAddress));
        // With no colours set in the editor, the text is white on a black strip.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.txtName)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.brandingStrip).getBackground()).getColor());
        // This colour differs from the business default and follows the personal social choice
        // checked in saveInEditor.
        assertEquals(Color.rgb(37, 211, 102), iconColor(activity));
    }

    @Test
    public void doneWithAValueMissingWarnsAndSettingsOpensTheEditor() {
        AddBrandingActivity activity = openBranding(0);
        // Done with values missing shows the ConfirmDialog with the warning message.
        activity.findViewById(R.id.fabDone).performClick();
        AlertDialog dialog = (AlertDialog) confirmDialog(activity).getDialog();
        assertEquals(activity.getString(R.string.branding_warn_msg_to_provide_input),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses: no dialog remains, nothing is started and the page
        // stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(confirmDialog(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.fabDone).performClick();
        ((AlertDialog) confirmDialog(activity).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditBrandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileSavedInTheEditorShowsOnReturnAndDoneSavesTheBrandedImage() {
        AddBrandingActivity activity = openBranding(0);
        assertEquals("Business name", text(activity, R.id.txtName));
        // The editor fab's intent is reused for saveInEditor, so the editor runs with the extras
        // the page gave it.
        activity.findViewById(R.id.fabEditBrandProfile).performClick();
        Intent editorIntent = shadowOf(activity).getNextStartedActivity();
        Intent result = saveInEditor(editorIntent, "new ");
        // The editor's result updates the open page at once, without reopening it.
        shadowOf(activity).receiveResult(editorIntent, Activity.RESULT_OK, result);
        assertEquals("new editBusinessName", text(activity, R.id.txtName));
        assertEquals("new editBusinessAddress", text(activity, R.id.txtAddress));
        // The icon now takes the colour of the business social choice saved in the editor.
        assertEquals(Color.rgb(225, 48, 108), iconColor(activity));

        // With every value filled, Done shows no dialog and finishes with RESULT_OK.
        activity.findViewById(R.id.fabDone).performClick();
        assertNull(confirmDialog(activity));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result path keeps the name photo.png. The file decodes to an image over 48 pixels
        // tall, while the source is 30, so the branding was added to it.
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_URL"));
        assertEquals("photo.png", saved.getName());
        Bitmap branded = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(branded);
        assertTrue(branded.getHeight() > 48);
    }

    /** The system Back and the toolbar's back both close the editor without saving. */
    @Test
    public void backInTheEditorChangesNothing() {
        saveInEditor(new Intent(app, EditBrandingActivity.class), "old ");
        // Pass 0 leaves through the system Back, pass 1 through the toolbar's back.
        for (int way = 0; way < 2; way++) {
            // Built with no intent, the editor loads the profile stored by the save above.
            EditBrandingActivity editor = Robolectric.buildActivity(EditBrandingActivity.class).setup().get();
            EditText name = editor.findViewById(R.id.editBusinessName);
            assertEquals("old editBusinessName", name.getText().toString());
            assertTrue(((RadioButton) editor.findViewById(R.id.radioInstagram)).isChecked());
            name.setText("changed");
            if (way == 0) {
                editor.getOnBackPressedDispatcher().onBackPressed();
            } else {
                tapToolbarBack(editor);
            }
            assertTrue(editor.isFinishing());
            // The stored name is still the saved one, not "changed".
            assertEquals("old editBusinessName", AppServices.getInstance().getDataManager().getBrandingProfile(app).getBusinessName());
        }
    }
}
