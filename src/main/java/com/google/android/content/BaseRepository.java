package com.google.android.content;

/** A repository of the app, set up with the app's services. */
public abstract class BaseRepository {
    protected final AppServices appContext;

    protected BaseRepository(AppServices appContext) {
        this.appContext = appContext;
    }
}
