/*
 * Robolectric test of the launcher's three buttons. The freehand-crop button must start
 * FreehandCropActivity. Each branding button must start a chooser whose answer leads to
 * AddBrandingActivity with the kind index and the path of a copy of the picked file. The path that
 * screen returns must then appear as a toast.
 */
package com.evdenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evdenia.mehdidesigns.R;
import com.evdenia.sections.photoeditor.bgeraser.FreehandCropActivity;
import com.evdenia.sections.photoeditor.branding.editor.AddBrandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        launcher.findViewById(R.id.btnFreehandCrop).performClick();
        assertEquals(FreehandCropActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The file holds three known bytes, so a copy length of 3 shows the whole file was copied.
        File picked = File.createTempFile("photo", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        int[] buttons = {R.id.btnBusinessBranding, R.id.btnPersonalBranding};
        // kind 0 is the business button and 1 the personal one; the index must arrive at the
        // branding screen as BUNDLE_KEY_SELECTED_ITEM.
        for (int kind = 0; kind < 2; kind++) {
            launcher.findViewById(buttons[kind]).performClick();
            Intent chooser = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Answers the chooser with an Intent that carries a data Uri, as a gallery pick does.
            shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

            Intent branding = shadowOf(launcher).getNextStartedActivity();
            assertEquals(AddBrandingActivity.class.getName(), branding.getComponent().getClassName());
            assertEquals(kind, branding.getIntExtra("BUNDLE_KEY_SELECTED_ITEM", -1));
            File copy = new File(branding.getStringExtra("BUNDLE_KEY_URL"));
            assertEquals(3, copy.length());

            shadowOf(launcher).receiveResult(branding, Activity.RESULT_OK,
                    new Intent().putExtra("BUNDLE_KEY_URL", "/saved/branded.jpg"));
            // Idling the main looper runs posted work, so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/saved/branded.jpg", ShadowToast.getTextOfLatestToast());
        }
    }
}
