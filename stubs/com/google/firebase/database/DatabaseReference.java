// Stand-in for the Firebase Realtime Database client (not served): a path in FirebaseDatabase's
// in-memory tree. setValue stores what the real client stores: a string, number or boolean as it
// is, any other object as a plain map of what its getters give, keyed by property name (getUserId
// gives userId); an object with no readable property is refused with a DatabaseException.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * A child under a new key that no other push gives.
     */
    public DatabaseReference push() {
        return child(System.currentTimeMillis() + "-" + UUID.randomUUID());
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object plain = toPlain(value);
        synchronized (database) {
            Map<String, Object> node = database.root;
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new HashMap<String, Object>());
            }
            node.put(keys[keys.length - 1], plain);
        }
        return Tasks.forResult(null);
    }

    private static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> properties = new HashMap<>();
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") && getter.getReturnType() == boolean.class ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || getter.getParameterCount() != 0
                    || Modifier.isStatic(getter.getModifiers()) || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            try {
                properties.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), toPlain(getter.invoke(value)));
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not read " + name + " of " + value.getClass().getName());
            }
        }
        if (properties.isEmpty()) {
            throw new DatabaseException("No properties to serialize found on " + value.getClass().getName());
        }
        return properties;
    }
}
