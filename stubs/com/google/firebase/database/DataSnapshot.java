/*
 * Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): a key and the value under it.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public DataSnapshot child(String path) {
        return child(Arrays.asList(path.split("/")));
    }

    DataSnapshot child(List<String> path) {
        DataSnapshot snapshot = this;
        for (String childKey : path) {
            Object childValue = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(childKey) : null;
            snapshot = new DataSnapshot(childKey, childValue);
        }
        return snapshot;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** The value itself, or a new bean whose setters get the children of the same names. */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        try {
            T bean = type.newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (name.startsWith("set") && name.length() > 3 && setter.getParameterTypes().length == 1) {
                    Object childValue = child(Character.toLowerCase(name.charAt(3)) + name.substring(4)).value;
                    // Only setters whose parameter type already accepts the stored value are
                    // called, unlike Firebase, which converts numbers such as long to int and also
                    // fills public fields.
                    if (setter.getParameterTypes()[0].isInstance(childValue)) {
                        setter.invoke(bean, childValue);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            // Firebase throws DatabaseException here rather than IllegalArgumentException.
            throw new IllegalArgumentException("Cannot make a " + type.getName(), e);
        }
    }
}
