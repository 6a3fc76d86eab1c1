package compat.collection;

import androidx.collection.ArrayMap;

public class KeyValueMap<K, V> extends ArrayMap<K, V> {

    public KeyValueMap() {
        super();
    }
}
