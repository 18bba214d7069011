/*
 * Tests the freehand crop screen through its public hooks and real touch events. Each test starts
 * from a freshly set-up activity. Images come in through onImagePicked or through results
 * delivered to the chooser the rotate button starts. The shown bitmap is then read back pixel by
 * pixel. touch turns image-pixel coordinates into screen coordinates, so the trace points below
 * are given in the 100x100 image's own pixels whatever the view's size or scaling.
 */
package com.evdenia.sections.photoeditor.bgeraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.activity.result.ActivityResult;

import com.evdenia.mehdidesigns.R;
import com.google.android.content.ImagePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FreehandCropActivityTest {
    private FreehandCropActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the image view and buttons exist before any
        // test touches them.
        activity = Robolectric.buildActivity(FreehandCropActivity.class).setup().get();
    }

    /** A 100x100 blue PNG. */
    private File blueImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The temp file lies outside the app's folders; onImagePicked gets it as a File, so no
        // content uri is involved.
        File file = File.createTempFile("blue", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Bitmap shown() {
        // The cast throws if the view holds anything but a BitmapDrawable; each call reads the
        // current bitmap, so it sees redraws made after a trace or reset.
        return ((BitmapDrawable) activity.ImageView_mainContainer.getDrawable()).getBitmap();
    }

    /** Touches the screen where the shown image has its pixel (x, y). */
    private void touch(int action, float x, float y) {
        // Idling first lets layout and posted work finish, otherwise the image matrix and screen
        // location may not yet match the shown image.
        shadowOf(Looper.getMainLooper()).idle();
        float[] point = {x, y};
        // mapPoints applies the view's image matrix, e.g. under a uniform scale of 2 the image
        // pixel (20, 20) becomes view point (40, 40); the view's screen origin is added after.
        activity.ImageView_mainContainer.getImageMatrix().mapPoints(point);
        int[] origin = new int[2];
        activity.ImageView_mainContainer.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        // Dispatching through the activity sends the event down the window's view tree as a real
        // touch would; down time and event time are equal.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, origin[0] + point[0], origin[1] + point[1], 0));
    }

    @Test
    public void pickedImageIsShownTracedMaskedAndReset() throws Exception {
        // This button opens a chooser whose first initial intent is the camera capture, as the
        // next two checks show.
        activity.findViewById(R.id.LinearLayout_btnRotate).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // A gallery pick is fed straight in with the temp file, so no chooser result is needed
        // here.
        activity.onImagePicked(new ActivityResult(Activity.RESULT_OK, null), blueImage(), ImagePicker.Source.SOURCE_GALLERY);
        assertTrue(activity.hasImage());
        assertEquals(Color.BLUE, shown().getPixel(50, 50));

        // Tracing from (20,20) to (80,20) draws in green, so the pixel (50,20) on that edge turns
        // green.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 80, 20);
        assertEquals(Color.GREEN, shown().getPixel(50, 20));
        touch(MotionEvent.ACTION_MOVE, 80, 80);
        // Lifting at (20,80) closes the path into the square from 20 to 80; outside pixels such as
        // (5,50) and (95,95) turn black, and the inside pixel (50,50) stays blue.
        touch(MotionEvent.ACTION_UP, 20, 80);
        assertEquals(Color.BLACK, shown().getPixel(5, 50));
        assertEquals(Color.BLACK, shown().getPixel(95, 95));
        assertEquals(Color.BLUE, shown().getPixel(50, 50));

        Bitmap masked = shown();
        // Reset puts a new bitmap in the view, restoring the picked image without the mask or the
        // green trace.
        activity.findViewById(R.id.LinearLayout_btnReset).performClick();
        assertNotSame(masked, shown());
        assertEquals(Color.BLUE, shown().getPixel(5, 50));
        assertEquals(Color.BLUE, shown().getPixel(50, 20));
    }

    @Test
    public void aCameraShotIsShownAndACancelledPickChangesNothing() throws Exception {
        activity.findViewById(R.id.LinearLayout_btnRotate).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A cancelled chooser result leaves the screen without an image.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(activity.hasImage());

        activity.findViewById(R.id.LinearLayout_btnRotate).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        // The PNG bytes are written to the uri the camera intent names as its output; the OK
        // result then goes to the chooser with no data, and the screen reads the shot from that
        // uri.
        try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(blueImage().toPath()));
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(Color.BLUE, shown().getPixel(50, 50));
    }

    @Test
    public void withNoImageOrAFileThatIsNoImageTracingAndResetDoNothing() throws Exception {
        // With no image loaded, tracing and reset must not throw.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 80, 20);
        touch(MotionEvent.ACTION_UP, 20, 80);
        activity.findViewById(R.id.LinearLayout_btnReset).performClick();

        File text = File.createTempFile("notes", ".txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // A file that does not decode as an image leaves hasImage false, and a reset afterwards
        // keeps it false.
        activity.onImagePicked(new ActivityResult(Activity.RESULT_OK, null), text, ImagePicker.Source.SOURCE_CAMERA);
        assertFalse(activity.hasImage());
        activity.findViewById(R.id.LinearLayout_btnReset).performClick();
        assertFalse(activity.hasImage());
    }
}
