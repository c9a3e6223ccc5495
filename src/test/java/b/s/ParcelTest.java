/*
 * Tests that write keyed values into one Parcel through b_2 and read them back with new b_2
 * instances over the same rewound parcel, expecting h(key) to report whether the key exists and to
 * leave the position at its value.
 */
package b.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void fieldsAreFoundByTheirKeys() {
        Parcel parcel = Parcel.obtain();
        b_2 writer = new b_2(parcel);
        writer.l(1);
        parcel.writeString("Filme");
        writer.l(2);
        parcel.writeInt(42);
        writer.a();

        // Key 2 is looked up before key 1, so lookup must not depend on write order.
        parcel.setDataPosition(0);
        assertTrue(new b_2(parcel).h(2));
        assertEquals(42, parcel.readInt());
        parcel.setDataPosition(0);
        b_2 reader = new b_2(parcel);
        assertTrue(reader.h(1));
        assertEquals("Filme", parcel.readString());
        assertFalse(reader.h(3));
    }

    @Test
    public void subParcelFindsFieldsWithinTheCurrentField() {
        Parcel parcel = Parcel.obtain();
        b_2 writer = new b_2(parcel);
        writer.l(1);
        a_2 inner = writer.b();
        inner.l(3);
        parcel.writeInt(7);
        inner.a();
        writer.l(4);
        parcel.writeInt(9);
        writer.a();

        parcel.setDataPosition(0);
        b_2 reader = new b_2(parcel);
        assertTrue(reader.h(1));
        a_2 sub = reader.b();
        assertTrue(sub.h(3));
        assertEquals(7, parcel.readInt());
        // Key 4 follows the block written under key 1, so the sub reader from b() must not find it
        // while the outer reader still does.
        assertFalse(sub.h(4));
        assertTrue(reader.h(4));
        assertEquals(9, parcel.readInt());
    }
}
