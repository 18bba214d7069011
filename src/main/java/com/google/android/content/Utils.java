package com.google.android.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** View and image helpers for the editor screens. */
public class Utils {
    private final String tag = getClass().getSimpleName();

    /** Disables the view and enables it again after the given seconds. */
    public void disableTemporarily(View view, int seconds) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), seconds * 1000L);
    }

    /** Draws the laid-out view into a new bitmap of its size; null when it has no size. */
    public Bitmap getBitmapFromView(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap under the file name into the app's Branding folder; null on failure. */
    public File saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File dir = new File(context.getFilesDir(), "Branding");
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, 100, out)) {
                    return null;
                }
            }
            return file;
        } catch (IOException e) {
            AppServices.getInstance().getLogger().error(tag, "saveBitmap:" + fileName, e);
            return null;
        }
    }
}
