// Stand-in for the remote database: one tree read from a local JSON file, objects held as HashMaps.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    Object tree;
    String error = "Database not loaded";

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public void load(File file) {
        try {
            tree = convert(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            error = null;
        } catch (Exception e) {
            tree = null;
            error = "Cannot read " + file + ": " + e;
        }
    }

    /**
     * Arrays stay JSONArray and whole numbers stay Integer here, where the SDK's getValue gives a
     * List and a Long.
     */
    private static Object convert(Object value) throws Exception {
        if (!(value instanceof JSONObject)) {
            return value == JSONObject.NULL ? null : value;
        }
        JSONObject object = (JSONObject) value;
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, convert(object.get(key)));
        }
        return map;
    }
}
