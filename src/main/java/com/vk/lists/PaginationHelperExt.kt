package com.vk.lists

/** Builds the helper over the view, which then shows the pages' state. */
fun PaginationHelper.Builder.buildWith(view: PaginationHelper.PaginationView): PaginationHelper = build(view)
