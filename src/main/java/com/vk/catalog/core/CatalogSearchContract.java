package com.vk.catalog.core;

import com.vk.catalog.core.model.Block;

import java.util.List;

/** The search results view: emptied for a new query, then given the found blocks page by page. */
public interface CatalogSearchContract {
    void clear();

    void addItems(List<? extends Block> items);
}
