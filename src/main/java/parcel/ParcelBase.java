/*
 * Abstract base for a field-by-field reader: it stores three lookup maps and declares field
 * navigation, string reading and copy for subclasses.
 */
package parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Holds the reflection caches shared by a stream and the nested streams copied from it.
 */
public abstract class ParcelBase {
    public final ArrayMap<String, Method> methodCache;
    public final ArrayMap<String, Method> extraMethodCache;
    public final ArrayMap<String, Class> classCache;

    /**
     * The maps are taken by reference and never created here, so whoever builds the object decides
     * whether they are shared.
     */
    public ParcelBase(ArrayMap<String, Method> methodCache, ArrayMap<String, Method> extraMethodCache, ArrayMap<String, Class> classCache) {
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
