/*
 * Something whose contents can be emptied in one call; BaseListDataSet is one.
 */
package com.vk.lists;

public interface Clearable {
    void clear();
}
