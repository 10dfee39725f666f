/*
 * Stand-in for Firebase's Query (see FirebaseDatabase): a node of the in-memory tree, optionally
 * narrowed to the children whose given child equals a value.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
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

    /** The children of the node that the query matches, in key order. */
    private Map<String, Object> matches() {
        Map<String, Object> matches = new LinkedHashMap<>();
        Object node = new DataSnapshot(null, root).child(path).getValue(Object.class);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                Object value = child.getValue();
                if (orderKey == null || value instanceof Map && equalValue != null
                        && equalValue.equals(((Map<?, ?>) value).get(orderKey))) {
                    matches.put((String) child.getKey(), value);
                }
            }
        }
        return matches;
    }

    /**
     * Hands each matching child, in key order, to onChildAdded at once. Later changes are not
     * followed.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        String previous = null;
        for (Map.Entry<String, Object> child : matches().entrySet()) {
            listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), previous);
            previous = child.getKey();
        }
        return listener;
    }

    /**
     * Hands the matching children to onDataChange at once, as one snapshot that has no value when
     * none match.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Map<String, Object> matches = matches();
        listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), matches.isEmpty() ? null : matches));
    }

    /** Listeners are not kept, as later changes are not followed, so there is nothing to remove. */
    public void removeEventListener(ChildEventListener listener) {
    }
}
