/*
 * Registers one activity-result launcher that opens a chooser with the gallery as its target and
 * the camera as an extra option. pick makes the camera's target file and launches the chooser.
 * onResult then decides the source by whether a data Uri came back, and hands the callback a file
 * in app storage. cameraFile is kept in a field between pick and the answer.
 */
package com.google.android.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery or the camera and turns the result into a file in the app's
 * storage. Create it in the activity's onCreate; a cancelled pick hands nothing on.
 */
public class ImagePicker {
    public enum Source { SOURCE_CAMERA, SOURCE_GALLERY }

    public interface Callback {
        void onPicked(ActivityResult result, File file, Source source);
    }

    private final ComponentActivity activity;
    private final ActivityResultLauncher<Intent> launcher;
    private File cameraFile;

    public ImagePicker(ComponentActivity activity, Callback callback) {
        this.activity = activity;
        // Registration happens here because AndroidX rejects registerForActivityResult once the
        // activity has started; every answer goes to onResult with this callback.
        launcher = activity.registerForActivityResult(new StartActivityForResult(), result -> onResult(result, callback));
    }

    public void pick(String title) {
        // A new target file for each pick, named with the current time in milliseconds.
        cameraFile = newFile("camera_");
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The camera writes the shot straight into cameraFile through the FileProvider Uri; the
        // grant flag is what lets it write there.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileUriProvider.getUriForFile(activity, cameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(gallery, title)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        launcher.launch(chooser);
    }

    /** A gallery answer carries the item's Uri, which is copied; a camera shot is in cameraFile. */
    private void onResult(ActivityResult result, Callback callback) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        // An answer with no Intent, or an Intent with no Uri, is treated as the camera having
        // written to cameraFile.
        Uri uri = result.getData() != null ? result.getData().getData() : null;
        if (uri == null) {
            callback.onPicked(result, cameraFile, Source.SOURCE_CAMERA);
            return;
        }
        File file = newFile("picked_");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KiB chunks; the callback runs only after the whole stream is written,
            // and a failure is logged without calling it.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            callback.onPicked(result, file, Source.SOURCE_GALLERY);
        } catch (IOException | RuntimeException e) {
            AppServices.getInstance().getLogger().error("ImagePicker", "Cannot copy " + uri, e);
        }
    }

    private File newFile(String prefix) {
        File dir = new File(activity.getFilesDir(), "images");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
