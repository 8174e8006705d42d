package com.dalsaza.lite.data;

import java.util.ArrayList;

/**
 * One page of a longer list, with the length of the whole list.
 */
public abstract class PaginatedList<T> extends ArrayList<T> {
    public abstract int getTotal();
}
