package parcel;

import compat.collection.KeyValueMap;

import java.lang.reflect.Method;

/**
 * Holds the reflection caches shared by a stream and the nested streams copied from it.
 */
public abstract class ParcelBase {
    public final KeyValueMap<String, Method> methodCache;
    public final KeyValueMap<String, Method> extraMethodCache;
    public final KeyValueMap<String, Class> classCache;

    public ParcelBase(KeyValueMap<String, Method> methodCache, KeyValueMap<String, Method> extraMethodCache, KeyValueMap<String, Class> classCache) {
        this.methodCache = methodCache;
        this.extraMethodCache = extraMethodCache;
        this.classCache = classCache;
    }

    public abstract void beginField(int i);

    public abstract void endField();

    public abstract boolean seekField(int i);

    public abstract ParcelBase copy();

    public abstract String readString();
}
