package com.vk.lists

object PaginationHelperExt {
    /** Builds the helper on the view; the first page loads unless the builder says not to. */
    @JvmStatic
    fun build(builder: PaginationHelper.Builder, view: AbstractPaginatedView): PaginationHelper = builder.build(view)

    @JvmStatic
    fun attach(builder: PaginationHelper.Builder, view: AbstractPaginatedView): PaginationHelper = builder.build(view)
}

/** Builds the helper over the view, which then shows the pages' state. */
fun PaginationHelper.Builder.buildWith(view: PaginationHelper.PaginationView): PaginationHelper = build(view)
