package com.vk.lists

object PaginationHelperExt {
    /** Builds the helper on the view; the first page loads unless the builder says not to. */
    @JvmStatic
    fun build(builder: PaginationHelper.Builder, view: AbstractPaginatedView): PaginationHelper = builder.build(view)
}
