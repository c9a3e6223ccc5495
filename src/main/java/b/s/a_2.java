/*
 * Abstract base holding three String-keyed maps given at construction, two of Method and one of
 * Class, and leaving four operations, two taking an int key, to subclasses.
 */
package b.s;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public abstract class a_2 {
    public final ArrayMap<String, Method> a;
    public final ArrayMap<String, Method> b;
    public final ArrayMap<String, Class> c_4;

    public a_2(ArrayMap<String, Method> a, ArrayMap<String, Method> b, ArrayMap<String, Class> c_4) {
        this.a = a;
        this.b = b;
        this.c_4 = c_4;
    }

    public abstract void l(int key);

    public abstract void a();

    public abstract a_2 b();

    public abstract boolean h(int key);
}
