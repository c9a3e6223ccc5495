/*
 * Offers only the two consent choices and a reConfigure that does nothing.
 */
package com.vungle.warren;

/**
 * Stand-in for the Vungle ad SDK's entry point, which is not served here; there is no ad server
 * to configure again.
 */
public class Vungle {

    public static void reConfigure() {
    }

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }
}
