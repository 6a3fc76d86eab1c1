/*
 * Reads and writes tagged fields in an Android `Parcel`. Each field is laid out as a size int, an
 * id int, then the payload, and the size counts from the size slot to the end of the field.
 * Writers call `beginField` for each field and `endField` once at the end. Readers call
 * `seekField`, which expects the ids to be in ascending order. `copy` opens a nested stream at the
 * current position that shares the caches.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelStream extends ParcelBase {
  public final Parcel parcel;
  public final int startPosition;
  public final int endPosition;
  /**
   * Maps each field id to the offset of its size slot; a repeated id overwrites the earlier entry.
   */
  public final SparseIntArray positions = new SparseIntArray();
  /**
   * -1 means no field is open, so `endField` does nothing.
   */
  public int writingField = -1;
  public int readPosition = 0;
  /**
   * Id from the last header read; -1 until the first one.
   */
  public int readField = -1;
  public final String indent;

  public ParcelStream(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
  }

  public ParcelStream(Parcel parcel, int startPosition, int endPosition, String indent, ArrayMap<String, Method> methodCache, ArrayMap<String, Method> extraMethodCache, ArrayMap<String, Class> classCache) {
    super(methodCache, extraMethodCache, classCache);
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.readPosition = this.startPosition;
    this.indent = indent;
  }

  // Each field is written as a size placeholder followed by its id; the size is patched in endField().
  @Override public void beginField(int i) {
    endField();
    writingField = i;
    positions.put(i, parcel.dataPosition());
    parcel.writeInt(0);
    parcel.writeInt(i);
  }

  @Override public void endField() {
    if(writingField >= 0) {
      int position = positions.get(writingField);
      int dataPosition = parcel.dataPosition();
      parcel.setDataPosition(position);
      // Example: a field begun at 100 whose payload ends at 116 gets size 16, written back at 100.
      parcel.writeInt(dataPosition - position);
      parcel.setDataPosition(dataPosition);
    }
  }

  // Skips forward field by field until the requested id is found or passed.
  @Override public boolean seekField(int i) {
    while(readPosition < endPosition) {
      if(readField == i) {
        return true;
      } else if(readField > i) {
        return false;
      } else {
        // Jumps to the next header; after reading it, the parcel sits at that field's payload.
        parcel.setDataPosition(readPosition);
        int j = parcel.readInt();
        readField = parcel.readInt();
        readPosition += j;
      }
    }
    // Covers a matching field that was the last one read before `endPosition` was reached.
    return readField == i;
  }

  @Override public ParcelBase copy() {
    // If reading has advanced, the child stops at `readPosition`, the end of the current field;
    // otherwise it keeps this stream's end.
    return new ParcelStream(parcel, parcel.dataPosition(), readPosition == startPosition ? endPosition : readPosition, indent + "  ", methodCache, extraMethodCache, classCache);
  }

  @Override public String readString() {
    return parcel.readString();
  }
}
