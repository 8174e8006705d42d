/*
 * Holds a single int given at construction, with no accessor.
 */
package com.google.android.gms.safetynet;

public class a_2 {
    private int a;

    public a_2(int i) {
        this.a = i;
    }
}
