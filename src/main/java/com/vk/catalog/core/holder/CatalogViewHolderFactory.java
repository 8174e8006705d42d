/*
 * Describes how catalog blocks map onto list views. View types, paddings, separators and
 * decoration rects are looked up by block Type and Layout. Span counts and item sizes are computed
 * from a Context and a Block. View holders are created either top-level or nested, with a click
 * listener and a parent ViewGroup.
 */
package com.vk.catalog.core.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.vk.catalog.core.model.Block;
import com.vk.catalog.core.model.Block.Type;
import com.vk.catalog.core.model.BlockLayout.Layout;

/* compiled from: CatalogViewHolderFactory */
public interface CatalogViewHolderFactory {
    Integer getViewType(Type type);

    Rect getPaddings(Type type, Layout layout);

    CatalogViewHolder<Block> createViewHolder(OnClickListener onClickListener, ViewGroup viewGroup, Type type, Layout layout);

    Integer getSpanCount(Context context, Block block);

    Integer getItemSize(Context context, Block block, int position, Layout layout);

    boolean isSupported(Type type, Layout layout);

    CatalogViewHolder<Block> createNestedViewHolder(OnClickListener onClickListener, ViewGroup viewGroup, Type type, Layout layout);

    boolean hasSeparator(Type type, Layout layout);

    Rect getDecorationRect(Type type, Layout layout);
}
