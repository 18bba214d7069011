package com.google.android.content;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;

import java.io.File;

/**
 * An editor screen: full screen, with an image picker whose picked file comes to onImagePicked.
 */
public abstract class BaseEditorActivity extends BaseActivity {
    private ImagePicker imagePicker;
    /** The request code of the last pickImage, telling what the picked image is for. */
    protected int pickRequestCode;

    public abstract void onImagePicked(ActivityResult result, File file, ImagePicker.Source source);

    public abstract boolean hasImage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imagePicker = new ImagePicker(this, this::onImagePicked);
    }

    /** Opens a chooser with that title offering the gallery and the camera. */
    public void pickImage(int requestCode, String title) {
        pickRequestCode = requestCode;
        imagePicker.pick(title);
    }
}
