/*
 * On app start, builds a fresh set of shared services and then stores the installed version name
 * under PREFKEY_APP_VERSION_NAME. If the package lookup fails, the error is logged and no value is
 * written.
 */
package com.evdenia;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.android.content.AppServices;

/** The app: sets up its services and stores the running version's name. */
public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This comes before the preference write so that the services used next come from this
        // start's instance.
        AppServices.init();
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            AppServices.getInstance().getCommonUtils().setPref(this, "PREFKEY_APP_VERSION_NAME", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppServices.getInstance().getLogger().error("AppController", "No package info", e);
        }
    }
}
