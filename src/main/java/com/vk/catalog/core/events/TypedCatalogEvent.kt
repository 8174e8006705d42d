package com.vk.catalog.core.events

/**
 * An event sent through the catalog's lifecycle; [type] tells its kind.
 */
class TypedCatalogEvent<T>(val type: Class<T>)
