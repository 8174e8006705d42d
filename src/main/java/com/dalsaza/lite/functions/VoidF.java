package com.dalsaza.lite.functions;

/**
 * An action with no argument and no result.
 */
public interface VoidF {
    void call();
}
