/*
 * Builds settings objects that only hold the fields assigned to them. Here v ignores every
 * argument and does nothing.
 */
package c.i;

import android.content.Context;

/**
 * Stand-in for the push notification service's start-up (its SDK is not served here): it hands
 * out the settings builder that Main fills in, and its init has no service to register with.
 */
public class g2 {
    public static g_2 L = new g_2(null);

    public static g_2 I(Context context) {
        return new g_2(context);
    }

    public static void v(Context context, String googleProjectNumber, String appId, Object b, Object c_4) {
    }

    public enum s {
        Notification
    }

    public static class g_2 {
        public Context a;
        public Object b;
        public Object c_4;
        public boolean g;
        public boolean i;
        public s j;

        public g_2(Context context) {
            this.a = context;
        }
    }
}
