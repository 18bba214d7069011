/*
 * Holds the whole store in memory as two Gson JsonObject trees: entities by class name and then id
 * string, and values by key, both loaded once when constructed. Every public method is
 * synchronized on the instance. Each mutator changes the trees and then rewrites the entire file.
 * Reads decode new objects with Gson each time, so a change to a returned object reaches the store
 * only when it is saved.
 */
package com.google.android.content;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's content store, one JSON file under the app's files folder. Entities are kept per class
 * name and id in the order first saved; single values per key, with their class (and for a
 * collection, its elements' class) so that they come back with their own types.
 */
public class LocalDataStore {
    private static LocalDataStore instance;

    private final Gson gson = new Gson();
    private final File file;
    /**
     * These are the live sections that write places into a new root, so changes made to them reach
     * the file.
     */
    private final JsonObject entities;
    private final JsonObject values;

    LocalDataStore(File file) {
        this.file = file;
        JsonObject root = new JsonObject();
        if (file.exists()) {
            try {
                // A file whose content is not a JSON object makes getAsJsonObject throw; a read
                // failure becomes IllegalStateException.
                root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        // child adds a missing section, so a new or empty store starts with empty entities and
        // values rather than null.
        entities = child(root, "entities");
        values = child(root, "values");
    }

    /** The store of this app's files folder. */
    public static synchronized LocalDataStore getInstance(Context context) {
        File file = new File(context.getFilesDir(), "content-store.json");
        // Synchronized on the class; a context whose files folder resolves to another file
        // replaces the cached store.
        if (instance == null || !instance.file.equals(file)) {
            instance = new LocalDataStore(file);
        }
        return instance;
    }

    /** A new list of the class's entities, in the order first saved. */
    public synchronized <T extends BaseEntity> List<T> getList(Class<T> type) {
        List<T> list = new ArrayList<>();
        // Reading a class that was never stored adds an empty section in memory, which the next
        // write puts into the file. Gson keeps insertion order, so replacing an id leaves it in
        // its first position.
        for (Map.Entry<String, JsonElement> entry : child(entities, type.getName()).entrySet()) {
            list.add(gson.fromJson(entry.getValue(), type));
        }
        return list;
    }

    public synchronized <T extends BaseEntity> Set<T> getAll(Class<T> type) {
        // The HashSet does not keep the saved order.
        return new HashSet<>(getList(type));
    }

    public synchronized <T extends BaseEntity> T getById(Class<T> type, String id) {
        // Looks up the same String.valueOf key that put writes.
        JsonElement json = child(entities, type.getName()).get(String.valueOf(id));
        return json == null ? null : gson.fromJson(json, type);
    }

    /** Adds each item, or replaces the stored one with the same id. */
    public synchronized void saveAll(Set<? extends BaseEntity> items) {
        for (BaseEntity item : items) {
            // All items go into memory before a single file write; an empty set still rewrites the
            // file.
            put(item);
        }
        write();
    }

    public synchronized void save(BaseEntity item) {
        put(item);
        write();
    }

    public synchronized void deleteAll(String className) {
        // className must be the full getClass().getName() form, such as
        // com.google.android.content.Menu, because put keys sections that way.
        entities.remove(className);
        write();
    }

    public synchronized void remove(String id, String className) {
        child(entities, className).remove(String.valueOf(id));
        write();
    }

    public synchronized void putValue(String key, Object value) {
        JsonObject entry = new JsonObject();
        // A null value throws NullPointerException here. For a non-empty collection, the first
        // element's class is kept, so a list of Long stores java.lang.Long; an empty collection
        // stores no element class.
        entry.addProperty("type", value.getClass().getName());
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            entry.addProperty("elementType", ((Collection<?>) value).iterator().next().getClass().getName());
        }
        entry.add("value", gson.toJsonTree(value));
        values.add(key, entry);
        write();
    }

    /** The value under the key, null when absent. A stored collection comes back as the given type. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getValue(String key, Class<T> type) {
        JsonObject entry = (JsonObject) values.get(key);
        if (entry == null) {
            return null;
        }
        if (!entry.has("elementType")) {
            // A value with no element class decodes straight into the given type, and an empty
            // collection comes back through this path.
            return gson.fromJson(entry.get("value"), type);
        }
        try {
            Class<?> elementType = Class.forName(entry.get("elementType").getAsString());
            // type needs an accessible no-argument constructor such as ArrayList.class; List.class
            // fails and becomes IllegalStateException. Elements decode with the stored class, so
            // numbers come back as Long rather than Gson's default Double.
            Collection<Object> collection = (Collection<Object>) type.getDeclaredConstructor().newInstance();
            for (JsonElement element : (JsonArray) entry.get("value")) {
                collection.add(gson.fromJson(element, elementType));
            }
            return (T) collection;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + key, e);
        }
    }

    public synchronized void clear(String key) {
        values.remove(key);
        write();
    }

    private void put(BaseEntity item) {
        child(entities, item.getClass().getName()).add(String.valueOf(item.getId()), gson.toJsonTree(item));
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    private void write() {
        JsonObject root = new JsonObject();
        root.add("entities", entities);
        root.add("values", values);
        try {
            file.getParentFile().mkdirs();
            // Rewrites the whole file; an IOException becomes IllegalStateException after memory
            // has already changed.
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
