/*
 * Launcher screen that opens the freehand crop screen, or has the user pick an image and opens it
 * in the business or personal branding editor, and lists photo and mask filters side by side. The
 * branding kind is saved in brandingKind before the picker opens, and the picker's callback reads
 * it when it launches the editor with the file's path. If the editor returns a url, it is shown as
 * a bottom toast. Tapping a filter only shows its name.
 */
package com.evdenia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.mehdidesigns.R;
import com.evdenia.sections.photoeditor.bgeraser.FreehandCropActivity;
import com.evdenia.sections.photoeditor.branding.editor.AddBrandingActivity;
import com.google.android.content.BaseUpdateActivity;
import com.google.android.content.ImagePicker;
import com.google.android.content.MaskFilterAdapter;
import com.google.android.content.PhotoFilterAdapter;

/**
 * The launcher: a button for each screen and the photo and mask filter lists, with the update check
 * and review prompt of its base.
 */
public class MainActivity extends BaseUpdateActivity {
    private ImagePicker imagePicker;
    private ActivityResultLauncher<Intent> brandingLauncher;
    /** 0 business, 1 personal: the branding page the next picked image opens. */
    private int brandingKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The callback ignores the result and source and passes on only the picked file's path.
        imagePicker = new ImagePicker(this, (result, file, source) -> startActivityForBranding(file.getPath()));
        // The launcher is registered in onCreate because AndroidX requires this before the
        // activity starts. A cancelled editor, or one that returns no data, shows nothing.
        brandingLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                showMessage(Gravity.BOTTOM, result.getData().getStringExtra("BUNDLE_KEY_URL"));
            }
        });
        findViewById(R.id.btnFreehandCrop).setOnClickListener(v -> startActivity(new Intent(this, FreehandCropActivity.class)));
        findViewById(R.id.btnBusinessBranding).setOnClickListener(v -> pickForBranding(0));
        findViewById(R.id.btnPersonalBranding).setOnClickListener(v -> pickForBranding(1));
        RecyclerView photoFilterList = findViewById(R.id.photoFilterList);
        photoFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoFilterList.setAdapter(new PhotoFilterAdapter(this, filter -> showMessage(Gravity.BOTTOM, filter.name())));
        RecyclerView maskFilterList = findViewById(R.id.maskFilterList);
        maskFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        maskFilterList.setAdapter(new MaskFilterAdapter(this, mask -> showMessage(Gravity.BOTTOM, mask.name())));
    }

    /**
     * The kind is stored first because the picker's callback reads the field later. A second tap
     * before the first pick comes back replaces the kind.
     */
    private void pickForBranding(int kind) {
        brandingKind = kind;
        imagePicker.pick(getString(R.string.pick_image));
    }

    /**
     * Example: after a tap on personal branding, the editor gets the picked path and
     * BUNDLE_KEY_SELECTED_ITEM 1.
     */
    private void startActivityForBranding(String path) {
        brandingLauncher.launch(new Intent(this, AddBrandingActivity.class)
                .putExtra("BUNDLE_KEY_URL", path)
                .putExtra("BUNDLE_KEY_SELECTED_ITEM", brandingKind));
    }
}
