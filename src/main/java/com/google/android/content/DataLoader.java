/*
 * Downloads one named set from the content server, tags each item with the set name and app id,
 * and stores the items in the content repository. The work runs on one background thread, so loads
 * queue one after another, and each onComplete call reaches the caller on the main thread. An
 * empty set, a non-200 response, a parse error or a storage error all end in onComplete(false,
 * message).
 */
package com.google.android.content;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads filter sets from the content server into the repository. The set of an app lies at
 * {server}/apps/{appId}/sets/{setName}.json as a JSON array of PerSetEntity.
 */
public class DataLoader {
    private final String tag = getClass().getSimpleName();
    /**
     * A single thread serves this loader for its whole life and runs tasks in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** onStart at once; the fetch runs in the background and onComplete comes on the main thread. */
    public void loadEntities(String setName, Long appId, AppScopedContext context, FilterLoadCallback callback) {
        // This runs on the caller's thread before any network work starts.
        callback.onStart();
        String address = AppServices.getInstance().getCommonUtils()
                .getImageUrl(context, "apps/" + appId + "/sets/" + setName + ".json");
        executor.execute(() -> {
            try {
                List<PerSetEntity> entities = fetch(address);
                // An empty or null result counts as a failure, so a success always means something
                // was stored.
                if (entities == null || entities.isEmpty()) {
                    throw new IllegalStateException("no items in " + address);
                }
                // Items arrive without a set or app: the set name goes into sectionId and the app
                // id into sectionType.
                for (PerSetEntity entity : entities) {
                    entity.setSectionId(setName);
                    entity.setSectionType(appId);
                }
                // The HashSet drops items that are equal under PerSetEntity's equals, and the list
                // order is lost.
                AppServices.getInstance().getContentRepository().insertPERSetEntities(context, new HashSet<>(entities));
                mainHandler.post(() -> callback.onComplete(true));
            } catch (Exception e) {
                AppServices.getInstance().getLogger().error(tag, "loadEntities:" + setName, e);
                // String.valueOf turns a null message into the text "null".
                mainHandler.post(() -> callback.onComplete(false, String.valueOf(e.getMessage())));
            }
        });
    }

    private List<PerSetEntity> fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading each get ten seconds; a timeout throws and lands in the catch in
        // loadEntities.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any code other than 200, including other 2xx codes, is a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " from " + address);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // The anonymous TypeToken subclass keeps the List<PerSetEntity> element type that
                // erasure would otherwise drop. An empty body makes Gson return null, which the
                // caller treats as a failure.
                return new Gson().fromJson(reader, new TypeToken<List<PerSetEntity>>() { }.getType());
            }
        } finally {
            // This runs on success and failure alike, after the reader has been closed.
            connection.disconnect();
        }
    }
}
