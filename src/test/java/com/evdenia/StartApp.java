/*
 * Runs the content server script as a separate Java process and waits for its loopback port to
 * accept connections. It then drives the launcher on Robolectric's paused main looper, idling it
 * by hand so loaded data and clicks take effect. Screens are built from the Intents the launcher
 * starts, and each is dumped as its visible text and as a PNG. The server process is killed in
 * finally whatever happens in between.
 */
package com.evdenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.mehdidesigns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric with the content-server stand-in of stubs/ running: sets up and
 * resumes the launcher, waits until its filter lists have loaded from the stand-in, prints what each
 * screen shows (and draws it to target/screens/), taps a row of each list, and presses each
 * launcher button to reach its screen. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Uses the java launcher of the JDK running the test, which can run a single .java source
        // file directly.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process server = new ProcessBuilder(java, "stubs/ContentServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/content-server.log")).start();
        try {
            // Polls up to 100 times at 100 ms, about ten seconds; the run goes on even if the port
            // never opens and only reports it.
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(100);
            }
            System.out.println("Content server stand-in: " + (listening() ? "listening on 127.0.0.1:8765" : "not running"));
            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView photos = launcher.findViewById(R.id.photoFilterList);
            RecyclerView masks = launcher.findViewById(R.id.maskFilterList);
            // Up to 200 rounds of 25 ms, about five seconds, idling the main looper each round so
            // work posted to it is delivered; the loop stops once both lists hold at least one
            // row.
            for (int i = 0; i < 200 && (photos.getAdapter().getItemCount() == 0 || masks.getAdapter().getItemCount() == 0); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show("launcher", launcher);
            for (RecyclerView list : new RecyclerView[]{photos, masks}) {
                // Only lists with two or more rows are tapped, at adapter position 1, and the
                // toast that follows is printed.
                if (list.getAdapter().getItemCount() > 1) {
                    list.findViewHolderForAdapterPosition(1).itemView.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("\n-> tap the second row: the launcher shows \"" + ShadowToast.getTextOfLatestToast() + "\"");
                }
            }

            launcher.findViewById(R.id.btnFreehandCrop).performClick();
            open("freehand-crop", shadowOf(launcher).getNextStartedActivity());

            File image = sampleImage(launcher);
            int[] buttons = {R.id.btnBusinessBranding, R.id.btnPersonalBranding};
            for (int kind = 0; kind < 2; kind++) {
                launcher.findViewById(buttons[kind]).performClick();
                Intent chooser = shadowOf(launcher).getNextStartedActivity();
                System.out.println("\n-> " + chooser.getStringExtra(Intent.EXTRA_TITLE) + ": the gallery answers " + image);
                // The sample file's Uri is the gallery answer, and the next started Intent is the
                // screen that follows it.
                shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
                open(kind == 0 ? "business-branding" : "personal-branding", shadowOf(launcher).getNextStartedActivity());
            }
        } finally {
            // Destroyed in finally so the server does not outlive a failing run.
            server.destroy();
        }
    }

    private static boolean listening() {
        // Any failure to connect counts as not listening; a socket that does connect is closed at
        // once.
        try (Socket socket = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void open(String name, Intent intent) throws Exception {
        // Loads the class the Intent's component names and runs it to resumed with that Intent;
        // asSubclass throws ClassCastException for a class that is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        show(name, screen);
    }

    private static void show(String name, Activity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("\n== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the PNG is written to
        // target/screens/ under the given name.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with all its children; TextView subclasses such as
        // Button print too, but only when their text is not empty.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static File sampleImage(Activity activity) throws Exception {
        // A 320 by 200 bitmap in one color, saved as JPEG at quality 90 in the cache folder.
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        File file = new File(activity.getCacheDir(), "sample.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
