package com.vk.navigation;

/**
 * An activity that hands its activity results on to the resulters added to it.
 */
public interface ResulterProvider {
    void addResulter(ActivityResulter resulter);

    void removeResulter(ActivityResulter resulter);
}
