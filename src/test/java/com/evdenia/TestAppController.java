package com.evdenia;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app under Robolectric, which takes a Test-prefixed Application for tests. Each test has its
 * own files folder, so FileProvider's static cache of the folder's paths is emptied first.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
