/*
 * Writes and reads keyed fields in an Android Parcel, where each field is framed as a length int,
 * a key int and then its payload. On the write side, l opens a field and a closes it. The field
 * start positions are kept in d so the length can be patched in once the payload is done. On the
 * read side, h scans frames forward from j until it finds the requested key. b creates a nested
 * instance that shares the same parcel and the inherited method and class maps.
 */
package b.s;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class b_2 extends a_2 {
    public final Parcel e;
    /**
     * Maps each written key to the parcel position of its length placeholder, so a can seek back
     * to it.
     */
    public final SparseIntArray d = new SparseIntArray();
    /**
     * Read cursor: the position of the next unread frame, which always starts at a length int.
     */
    public int j;
    public final int f;
    public final int g;
    public final String h;
    /**
     * Key of the field currently being written; -1 means none is open yet, so a does nothing.
     */
    public int i = -1;
    /**
     * Key of the frame h read last; -1 before any frame has been scanned.
     */
    public int k = -1;

    public b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    public b_2(Parcel parcel, int startPos, int endPos, String indent, ArrayMap<String, Method> writeMethods, ArrayMap<String, Method> readMethods, ArrayMap<String, Class> writeClasses) {
        super(writeMethods, readMethods, writeClasses);
        this.e = parcel;
        this.f = startPos;
        this.g = endPos;
        this.j = startPos;
        this.h = indent;
    }

    @Override
    public void l(int key) {
        // Patches the length of the previous field before this one starts, so callers only need to
        // call a once, after the last field.
        a();

        i = key;
        // Records where the placeholder goes; for example, 100 here means a later a() writes at
        // 100.
        d.put(key, e.dataPosition());

        // Dummy data length
        e.writeInt(0);

        e.writeInt(key);
    }

    @Override
    public void a() {
        if (i >= 0) {
            // Fill the data size
            int startPos = d.get(i);
            int endPos = e.dataPosition();
            e.setDataPosition(startPos);
            // The length covers the length int, the key int and the payload. For example, a field
            // opened at 100 with an 8-byte payload ends at 116, so 16 is stored.
            e.writeInt(endPos - startPos);
            e.setDataPosition(endPos);
        }
    }

    @Override
    public a_2 b() {
        // The child reads or writes from the current position. Its end is j, or the parent's end
        // when the parent has not scanned yet, and its indent grows by two spaces.
        return new b_2(e, e.dataPosition(), j == f ? g : j, h + "  ", a, b, c_4);
    }

    @Override
    public boolean h(int key) {
        // Search for key
        while (this.j < this.g && k != key) {
            // If we have passed the key position? stop
            String s1 = String.valueOf(k);
            // Keys are compared as decimal strings, and the scan stops once the last read key
            // sorts after the wanted one. For example, with k=12 and key 5, "12" compares lower
            // than "5", so the scan continues.
            String s2 = String.valueOf(key);
            if (s1.compareTo(s2) > 0) {
                break;
            }

            // Each step reads one frame header and then jumps j past the whole frame using its
            // stored length.
            e.setDataPosition(j);
            int len = e.readInt();
            k = e.readInt();
            j += len;
        }

        // On a match the parcel sits just after the key int, so the caller reads the payload next.
        // If k already equals key, no frame is read.
        return k == key;
    }
}
