package com.evdenia;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * The app under Robolectric, which takes a Test-prefixed Application for tests. Robolectric keeps
 * static state from one test to the next: each test has its own files folder, so FileProvider's
 * cache of the folder's paths is emptied, and AppCompat forgets the screens of earlier tests and
 * their night mode.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        try {
            ((Map<?, ?>) staticField(FileProvider.class, "sCache")).clear();
            ((Collection<?>) staticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        super.onCreate();
    }

    private static Object staticField(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
