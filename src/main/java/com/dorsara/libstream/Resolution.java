/*
 * Mutable width and height pair with value equality, a matching hash, and a WIDTHxHEIGHT string
 * form.
 */
package com.dorsara.libstream;

import java.util.Locale;

public class Resolution {
    public int width;
    public int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resolution that = (Resolution) o;

        return (width == that.width) && (height == that.height);
    }

    @Override
    public int hashCode() {
        // For example 1280x720 hashes to 31*1280+720 = 40400.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale, giving "1280x720".
        return String.format(Locale.ENGLISH, "%1$dx%2$d", width, height);
    }
}
