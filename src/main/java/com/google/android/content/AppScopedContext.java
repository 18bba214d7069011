/*
 * Base activity that applies the theme manager's theme before AppCompat sets up the screen. It
 * offers one progress spinner, added to and removed from the content frame, and long toasts.
 * refreshViews and refreshData do nothing here, so subclasses override them.
 */
package com.google.android.content;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base screen: applies the theme before the content and shows progress and messages. */
public abstract class AppScopedContext extends AppCompatActivity {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so that the window is created with it.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    public void applyTheme() {
        AppServices.getInstance().getThemeManager().applyTheme(this);
    }

    public void refreshViews() {
    }

    public void refreshData() {
    }

    /** A progress circle over the screen's content, placed by the gravity. */
    public void showProgress(int gravity) {
        // Only one spinner exists at a time. A second call while one is shown does nothing, even
        // with a different gravity.
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(progressBar,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    /**
     * This does nothing when no spinner is shown. Clearing the field lets the next showProgress
     * add a new spinner.
     */
    public void hideProgress() {
        if (progressBar != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
            progressBar = null;
        }
    }

    public void showMessage(int gravity, String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        // CENTER_HORIZONTAL is ORed in, so Gravity.BOTTOM becomes bottom-centre.
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
