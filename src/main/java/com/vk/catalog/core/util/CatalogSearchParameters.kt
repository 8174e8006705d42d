package com.vk.catalog.core.util

import com.vk.core.serialize.Serializer

/**
 * Parameters of a catalog search (filters), kept in the catalog's saved state.
 */
interface CatalogSearchParameters : Serializer.StreamParcelable
