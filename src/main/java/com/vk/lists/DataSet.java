package com.vk.lists;

/**
 * A list of items that can be read by position.
 */
public interface DataSet<T> {
    T get(int index);

    int getSize();
}
