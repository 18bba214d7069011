/*
 * Tests what the launcher activity does at start from the stored App record and the launch
 * counter. It covers an update dialog when a newer version is stored, the stored theme, and a
 * rating dialog on every fifth launch until the user rates. Both dialogs are shown as a fragment
 * tagged ConfirmDialog. Their positive button opens the store page. Each launch builds a new
 * activity and idles the main looper so dialogs posted at start are in place.
 */
package com.google.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evdenia.MainActivity;
import com.evdenia.mehdidesigns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseUpdateActivityTest {
    /**
     * The store page both dialogs are expected to open for this app's package.
     */
    private static final String STORE_PAGE = "market://details?id=com.evdenia.mehdidesigns";

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets dialogs posted during start be added before the caller looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog dialog(MainActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        // Returns null when no dialog fragment is shown.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String clickAndGetOpenedPage(MainActivity activity, AlertDialog dialog) {
        // The positive button's work is posted, so the looper is idled before the started
        // ACTION_VIEW intent is read; its data string is returned.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    private static void storeApp(String json) {
        // The App is built from JSON and stored, so the next launch reads it.
        AppServices.getInstance().getContentRepository().insertApp(RuntimeEnvironment.getApplication(), Json.of(App.class, json));
    }

    @Test
    public void withNoAppStoredTheLauncherJustOpens() {
        MainActivity activity = launch();
        assertNull(dialog(activity));
        // One launch leaves the counter at 1.
        assertEquals(1, AppServices.getInstance().getCommonUtils().getPrefInt(activity, "LAUNCH_COUNTER"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateOfThisApp() {
        storeApp("{'latestVersion':'1.0.1'}");
        MainActivity activity = launch();
        assertEquals("A new version 1.0.1 is available.", message(dialog(activity)));
        assertEquals(STORE_PAGE, clickAndGetOpenedPage(activity, dialog(activity)));

        // With 1.0 stored instead, the next launch shows no update dialog.
        storeApp("{'latestVersion':'1.0'}");
        assertNull(dialog(launch()));
    }

    @Test
    public void aRecreatedLauncherShowsOneWholeUpdateDialog() {
        storeApp("{'latestVersion':'1.0.1'}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreation exactly one fragment exists, so the dialog is restored rather than
        // added twice, and its message and button still work.
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("A new version 1.0.1 is available.", message(dialog(activity)));
        assertEquals(STORE_PAGE, clickAndGetOpenedPage(activity, dialog(activity)));
    }

    @Test
    public void theStoredThemeIsApplied() {
        storeApp("{'themeName':'Dark'}");
        TypedValue primary = new TypedValue();
        // The stored Dark theme makes colorPrimary resolve to the colorPrimaryDark colour.
        launch().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.colorPrimaryDark), primary.data);
    }

    @Test
    public void theRatingDialogComesOnEveryFifthLaunchUntilRated() {
        // Launches 1 to 4 show nothing and launch 5 shows the rating dialog; declining it does not
        // stop it, so launch 10 shows it again. Rating there stops it, so launch 15 shows none,
        // and the counter still reaches 15.
        for (int launch = 1; launch < 5; launch++) {
            assertNull(dialog(launch()));
        }
        MainActivity fifth = launch();
        assertEquals("Kindly show your love by rate us 5 star?", message(dialog(fifth)));
        dialog(fifth).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int launch = 6; launch < 10; launch++) {
            assertNull(dialog(launch()));
        }
        MainActivity tenth = launch();
        assertEquals(STORE_PAGE, clickAndGetOpenedPage(tenth, dialog(tenth)));
        for (int launch = 11; launch <= 15; launch++) {
            assertNull(dialog(launch()));
        }
        assertEquals(15, AppServices.getInstance().getCommonUtils().getPrefInt(tenth, "LAUNCH_COUNTER"));
    }
}
