/*
 * Stand-in for Firebase's Query (see FirebaseDatabase): a node of the in-memory tree, optionally
 * narrowed to the children whose given child equals a value.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    final Map<String, Object> root;
    final List<String> path;
    private final String orderKey;
    private final Object equalValue;

    Query(Map<String, Object> root, List<String> path, String orderKey, Object equalValue) {
        this.root = root;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(root, path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(root, path, orderKey, value);
    }

    /**
     * Hands each matching child, in key order, to onChildAdded at once. Later changes are not
     * followed.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Object node = new DataSnapshot(null, root).child(path).getValue(Object.class);
        if (node instanceof Map) {
            String previous = null;
            for (Map.Entry<?, ?> child : new ArrayList<>(((Map<?, ?>) node).entrySet())) {
                Object value = child.getValue();
                if (orderKey == null || value instanceof Map && equalValue != null
                        && equalValue.equals(((Map<?, ?>) value).get(orderKey))) {
                    listener.onChildAdded(new DataSnapshot((String) child.getKey(), value), previous);
                    previous = (String) child.getKey();
                }
            }
        }
        return listener;
    }
}
