// Stand-in for the Firebase Realtime Database (a remote server): one in-memory tree per process,
// started from database.json beside this file, that tells its listeners of each change.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firebase, which syncs with a server, this stub keeps the tree only in this process,
 * seeded from database.json, so writes are lost when the process ends.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root;
    private final List<DatabaseReference> listenedPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private long lastPushTime;
    private int pushCount;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
                instance = new FirebaseDatabase(toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("database.json can't be read", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void addListener(DatabaseReference reference, ValueEventListener listener) {
        listenedPaths.add(reference);
        listeners.add(listener);
        listener.onDataChange(reference.snapshot());
    }

    synchronized void removeListener(ValueEventListener listener) {
        int i = listeners.indexOf(listener);
        if (i >= 0) {
            listenedPaths.remove(i);
            listeners.remove(i);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void setValue(String path, Object value) {
        Map<String, Object> node = root;
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            if (!(node.get(names[i]) instanceof Map)) {
                node.put(names[i], new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(names[i]);
        }
        node.put(names[names.length - 1], normalize(value));
        for (int i = 0; i < listeners.size(); i++) {
            String listened = listenedPaths.get(i).path;
            // Only listeners at or above the written path are called here, while Firebase also
            // calls a listener below it, such as one on a/b when a is set.
            if (listened.isEmpty() || path.equals(listened) || path.startsWith(listened + "/")) {
                listeners.get(i).onDataChange(listenedPaths.get(i).snapshot());
            }
        }
    }

    Object getValue(String path) {
        return path.isEmpty() ? root : new DataSnapshot(root).child(path).getValue();
    }

    // A key that sorts after every key pushed before it: the time, then a count within that millisecond
    synchronized String nextKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // These keys are 17 digits of time and count, unlike Firebase's 20-character push IDs.
        return String.format("%013d%04d", now, pushCount);
    }

    private static Object normalize(Object value) {
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) ((Number) value).longValue() : (Object) number;
        }
        return value;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : normalize(value));
        }
        return map;
    }
}
