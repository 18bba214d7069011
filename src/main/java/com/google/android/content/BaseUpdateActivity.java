/*
 * Checks for an app update when the activity is created, counts launches toward a review prompt,
 * and on each resume keeps an update that is under way going. onCreate runs startInAppUpdate,
 * which either asks Play Core for update info and passes it through handleUpdateInfo to
 * requestAppUpdate, or falls back to VersionChecker. onCreate then runs
 * checkLaunchCounterForReview, which uses the Play review flow or a rate dialog. The shared
 * updateFallback flag picks the fallback branches and stops onResume from querying Play Core.
 * appUpdateManager and updateListener are kept so that onResume, onActivityResult and onDestroy
 * can reuse or unregister them.
 */
package com.google.android.content;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.evdenia.mehdidesigns.R;

public abstract class BaseUpdateActivity extends AppScopedContext {
    /**
     * Simple name of the runtime class, so log lines carry the concrete subclass name rather than
     * BaseUpdateActivity.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set to true by startInAppUpdate or checkLaunchCounterForReview when the Play Store is
     * unavailable or a Play Core call throws. Nothing in this class resets it, so once it is true
     * onResume stops querying update info for the life of the activity.
     */
    boolean updateFallback = false;
    /**
     * Null until startInAppUpdate takes the Play Store path or onResume creates it;
     * onActivityResult and onDestroy check it for null before use.
     */
    AppUpdateManager appUpdateManager;
    /**
     * Stored by startInAppUpdate on every path, but only the flexible branch of handleUpdateInfo
     * registers it with appUpdateManager.
     */
    InstallStateUpdatedListener updateListener;

    /**
     * Keeps the listener so onActivityResult or onDestroy can pass it on later. The Play Store
     * path answers asynchronously through handleUpdateInfo; otherwise VersionChecker runs, but
     * only when the repository returns an App.
     */
    private void startInAppUpdate(AppScopedContext context, InstallStateUpdatedListener stateListener) {
        updateListener = stateListener;
        try {
            if (AppServices.getInstance().getPlayStoreUtils().isPlayStoreAvailable(context)) {
                appUpdateManager = AppUpdateManagerFactory.create(context);
                // Runs later, after this method has returned. No failure listener is attached, so
                // a failed query leaves updateFallback false and the VersionChecker path does not
                // run.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> handleUpdateInfo(context, stateListener, updateInfo));
            } else
                updateFallback = true;
        } catch (Exception e) {
            // Any failure here, from AppUpdateManagerFactory.create or from the query, switches to the VersionChecker path
            // instead of propagating.
            updateFallback = true;
        }
        if (updateFallback) {
            App app = AppServices.getInstance().getContentRepository().getApp(context);
            if (app != null) {
                // VersionChecker receives the version name read from preferences, not one taken
                // from the package manager.
                String currentVersion = AppServices.getInstance().getCommonUtils().getPrefString(context, "PREFKEY_APP_VERSION_NAME");
                VersionChecker checker = new VersionChecker(context, AppServices.getInstance(), currentVersion);
                checker.checkForUpdate(context);
            }
        }
    }

    /**
     * Only UPDATE_AVAILABLE starts anything here; an update already in progress is picked up by
     * onUpdateResume. Example: IMMEDIATE not allowed, FLEXIBLE allowed and staleness 12 days gives
     * FLEXIBLE; the same with staleness 3 or null gives -1 and no flow starts.
     */
    private void handleUpdateInfo(AppScopedContext context, InstallStateUpdatedListener stateListener, AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            int updateType;
            // Immediate wins when both types are allowed. Flexible also needs clientVersionStalenessDays() non-null and at
            // least 10; the null check comes first because comparing the boxed value with 10
            // unboxes it. Anything else leaves updateType at -1, and no flow starts.
            if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                updateType = AppUpdateType.IMMEDIATE;
                AppServices.getInstance().getLogger().debug(TAG, "UPDATE_AVAILABLE->IMMEDIATE");
            } else if (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && updateInfo.clientVersionStalenessDays() != null && updateInfo.clientVersionStalenessDays() >= 10) {
                updateType = AppUpdateType.FLEXIBLE;
                AppServices.getInstance().getLogger().debug(TAG, "UPDATE_AVAILABLE->FLEXIBLE");
                // Only the flexible branch registers the listener, so onInstallStateUpdate hears
                // download progress only for flexible updates; Play shows the immediate flow on
                // its own.
                if (stateListener != null)
                    appUpdateManager.registerListener(stateListener);
            } else
                updateType = -1;
            if (updateType == AppUpdateType.IMMEDIATE || updateType == AppUpdateType.FLEXIBLE)
                requestAppUpdate(context, appUpdateManager, updateInfo, updateType);
        }
    }

    /**
     * Fed by the listener that handleUpdateInfo registers. Each DOWNLOADING report shows the
     * message again, and any status other than DOWNLOADING or DOWNLOADED is ignored.
     */
    private void onInstallStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
            showMessage(Gravity.BOTTOM, "Downloading app updates...");
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        }
    }

    /**
     * Reached from onResume. When the update is DOWNLOADED the restart snackbar is shown again; when a
     * DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS is found the flow restarts as IMMEDIATE with the same
     * 1001 request code.
     */
    private void onUpdateResume(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                // Passes the activity itself as the launcher, while requestAppUpdate passes its
                // context argument; both use 1001, so onActivityResult sees the result.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, BaseUpdateActivity.this, 1001);
            } catch (IntentSender.SendIntentException e) {
                AppServices.getInstance().getLogger().error(TAG, "In-App Update Issue", e);
            }
        }

    }

    /**
     * Installs the downloaded flexible update. appUpdateManager is set by now, because both paths
     * that show the snackbar get their DOWNLOADED state through it.
     */
    private void onRestartClick(View v) {
        appUpdateManager.completeUpdate();
    }

    /**
     * Attached as a complete listener, so it runs whether the review flow's task succeeded or
     * failed and logs the same text either way.
     */
    private void onReviewSuccess(Task result) {
        AppServices.getInstance().getLogger().debug(TAG, "App Review success");
    }

    /**
     * task comes from manager.requestReviewFlow(). On failure only the cause is logged, and that may print as
     * "null".
     */
    private void requestReview(ReviewManager manager, AppScopedContext context, Task task) {
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            Task flow = manager.launchReviewFlow(context, (ReviewInfo) task.getResult());
            flow.addOnCompleteListener(result -> onReviewSuccess(result));
            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    AppServices.getInstance().getLogger().debug(TAG, "in app review exception:" + e.getCause());
                }
            });
        } else {
            AppServices.getInstance().getLogger().debug(TAG, "Request Review Error:" + task.getException().getCause());
        }
    }

    private void showUpdateSnackbar() {
        try {
            // The snackbar is anchored to the view with id drawer. Any throw while building or
            // showing it, such as when the layout has no such view, is caught and only its cause
            // is logged.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer),
                    "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            // RESTART calls appUpdateManager.completeUpdate().
            snackbar.setAction("RESTART", v -> onRestartClick(v));
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        } catch (Exception e) {
            AppServices.getInstance().getLogger().debug(TAG, "in app update popupSnackbarForCompleteUpdate exception:" + e.getCause());
        }
    }

    /**
     * Counts every launch (the first is 1; the stored value reads -1 until then). The first four
     * launches only count; from the fifth on the review is asked for.
     */
    private void checkLaunchCounterForReview(AppScopedContext context) {
        int counter = AppServices.getInstance().getCommonUtils().getPrefInt(context, "LAUNCH_COUNTER");
        AppServices.getInstance().getLogger().debug(TAG, "LaunchCounter for App Review::" + counter);
        // Math.max turns the -1 read before the first launch, or any negative value, into 0, so
        // the first launch stores 1 and the fifth stores 5.
        counter = Math.max(counter, 0) + 1;
        // Saved as a String and read back by getPrefInt. It is written before the early return, so
        // launches one to four still count.
        AppServices.getInstance().getCommonUtils().setPref(context, "LAUNCH_COUNTER", String.valueOf(counter));
        if (counter < 5) {
            return;
        }
        try {
            if (AppServices.getInstance().getPlayStoreUtils().isPlayStoreAvailable(context)) {
                // Built from the activity rather than the context parameter; when called from
                // onCreate both are the same object.
                ReviewManager manager = ReviewManagerFactory.create(this);
                manager.requestReviewFlow().addOnCompleteListener(task -> requestReview(manager, context, task)).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AppServices.getInstance().getLogger().debug(TAG, "in app review exception:" + e.getCause());
                    }
                });
            } else {
                updateFallback = true;
            }
        } catch (Exception e) {
            updateFallback = true;
        }
        // A true value left by startInAppUpdate also lands here, besides the two Play Store cases
        // just above, so the dialog can be offered even after a Play review flow was requested.
        if (updateFallback) {
            int didReview = AppServices.getInstance().getCommonUtils().getPrefInt(context, "SHOW_APP_REVIEW_DIALOG");
            // Example: launches 5, 10 and 15 leave remainder 0, and launches 6 to 9 do not. The
            // preference stays -1 until Rate stores 1, so Cancel lets the dialog return five
            // launches later.
            if (counter % 5 == 0 && didReview == -1)
                DialogUtils.showConfirmDialog(context, "Kindly show your love by rate us 5 star?", "Rate", "Cancel", null,
                        new DialogCallback() {
                            @Override
                            public void onPositive(DialogFragment dialog) {
                                // Opens the store page for this app's own package, then stores 1
                                // so the didReview check never matches again.
                                AppServices.getInstance().getPlayStoreUtils().openPlayStore(context, context.getPackageName());
                                AppServices.getInstance().getCommonUtils().setPref(context, "SHOW_APP_REVIEW_DIALOG", String.valueOf(1));
                            }

                            @Override
                            public void onNegative(DialogFragment dialog) {

                            }

                            @Override
                            public void onNeutral(DialogFragment dialog) {

                            }
                        });
        }
    }

    private void requestAppUpdate(AppScopedContext context, AppUpdateManager appUpdateManager, AppUpdateInfo updateInfo, int updateType) {
        try {
            // 1001 is the request code that onActivityResult filters on. A failed start is only
            // logged, and no retry happens here.
            appUpdateManager.startUpdateFlowForResult(updateInfo, updateType, context, 1001);
        } catch (IntentSender.SendIntentException e) {
            AppServices.getInstance().getLogger().debug(TAG, "in app update requestAppUpdate exception:" + e.getCause());
        }
    }

    @Override
    public void applyTheme() {
        // A stored theme name picks the theme through ThemeUtils and also forces night mode for
        // the whole process, because setDefaultNightMode is app-wide. Without an App or a theme
        // name, the parent's theme applies.
        App app = AppServices.getInstance().getContentRepository().getApp(this);
        if (app != null && app.getThemeName() != null) {
            setTheme(ThemeUtils.getThemeResId(app.getThemeName()));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            super.applyTheme();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public void reloadAppState() {
        refreshViews();
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update flow's 1001 code is handled. A result other than OK is just logged; on
        // RESULT_OK the stored listener is unregistered when both it and the manager exist.
        if (requestCode == 1001) {
            try {
                if (resultCode != RESULT_OK) {
                    AppServices.getInstance().getLogger().debug(TAG, "Update flow failed! Result code: " + resultCode);
                } else if (appUpdateManager != null && updateListener != null)
                    appUpdateManager.unregisterListener(updateListener);
            } catch (Exception e) {
                AppServices.getInstance().getLogger().debug(TAG, "in app update onActivityResult exception:" + e.getCause());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each step has its own try, so a failure in the update check still lets the review check
        // and setCurrentSection run. The update check goes first because it may set
        // updateFallback, which the review check reads.
        InstallStateUpdatedListener stateListener = state -> onInstallStateUpdate(state);
        try {
            startInAppUpdate(this, stateListener);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().debug(TAG, "in app update excepton::" + e.getCause());
        }
        try {
            checkLaunchCounterForReview(this);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().debug(TAG, "in app review excepton::" + e.getCause());
        }
        // Outside any try, unlike the two checks above, so a throw here propagates out of
        // onCreate.
        AppServices.getInstance().getContentRepository().setCurrentSection(this, null);
    }

    @Override
    protected void onDestroy() {
        // A flexible update's listener holds this activity; drop it whatever the flow's result.
        if (appUpdateManager != null && updateListener != null)
            appUpdateManager.unregisterListener(updateListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks that the update is not stalled during 'onResume()'.
        try {
            if (!updateFallback) {
                // Created lazily when no manager exists yet and the fallback flag is still false.
                if (appUpdateManager == null)
                    appUpdateManager = AppUpdateManagerFactory.create(this);
                // The query repeats on every resume, so a DOWNLOADED update brings the restart
                // snackbar back each time the user returns.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> onUpdateResume(updateInfo));
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().debug(TAG, "in app update onResume exception:" + e.getCause());
        }
    }
}
