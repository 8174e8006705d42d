package com.dalsaza.lite.api;

/**
 * A document that can be attached: a name, a path and, for images, a size.
 */
public interface BaseDocument {

    String getName();

    String getPath();

    int getWidth();

    int getHeight();
}
