/*
 * Builds one grid page of the sticker keyboard, with six columns when no pack is given and four
 * for a pack, and starts it with the bottom padding on. Cells works from two lists, exactly one of
 * which is set: stickers for a pack, emoji otherwise. Item count, cell view and binding all branch
 * on whether stickers is null. Taps go back through the StickersView's listener.
 */
package com.vk.stickers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.core.util.Screen;
import com.vk.dto.stickers.StickerItem;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.imageloader.view.VKImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of the sticker keyboard, a grid: the emoji (no pack), a tap types one; or a pack's
 * stickers, a tap sends one.
 */
class StickersViewPage extends RecyclerView {
    /**
     * Cells splits this on single spaces, so each space-separated token becomes one cell; a new
     * entry needs exactly one space on each side.
     */
    private static final String EMOJI = "\uD83D\uDE00 \uD83D\uDE02 \uD83D\uDE0D \uD83D\uDE09 \uD83D\uDE0A \uD83D\uDE0E \uD83D\uDE22 \uD83D\uDE21 \uD83D\uDC4D \uD83D\uDC4E \u2764 \uD83D\uDD25";

    StickersViewPage(Context context, StickerStockItem pack, StickersView keyboard) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, pack == null ? 6 : 4));
        // Without this the rows would be clipped at the bottom padding; with it they scroll
        // through it, and the padding only adds room after the last row.
        setClipToPadding(false);
        setAdapter(new Cells(pack, keyboard));
        // Starting with true gives every new page the 48dp padding until the keyboard reports the
        // panel hidden.
        onPanelVisibilityChanged(true);
    }

    /** Keeps the last row clear of the panel while the panel shows. */
    void onPanelVisibilityChanged(boolean visible) {
        setPadding(0, 0, 0, visible ? Screen.dp(48) : 0);
    }

    private static final class Cells extends Adapter<ViewHolder> {
        private final List<Map.Entry<Integer, String>> stickers;
        private final String[] emoji;
        private final StickersView keyboard;

        Cells(StickerStockItem pack, StickersView keyboard) {
            this.keyboard = keyboard;
            // Copies the map's entries into a list so that an adapter position indexes them in the
            // map's iteration order.
            stickers = pack == null ? null : new ArrayList<>(pack.getStickers().entrySet());
            emoji = pack == null ? EMOJI.split(" ") : null;
        }

        @Override
        public int getItemCount() {
            // Relies on exactly one of the two lists being non-null, as set by the constructor.
            return stickers == null ? emoji.length : stickers.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell;
            if (stickers == null) {
                TextView text = new TextView(parent.getContext());
                text.setTextSize(26);
                text.setGravity(Gravity.CENTER);
                cell = text;
            } else {
                VKImageView image = new VKImageView(parent.getContext());
                image.resize(Screen.dp(72), Screen.dp(72));
                cell = image;
            }
            // Rows are 48dp for emoji and 80dp for stickers; the 72dp image resize leaves 8dp of
            // the sticker row free.
            cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Screen.dp(stickers == null ? 48 : 80)));
            return new Cell(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (stickers == null) {
                String text = emoji[position];
                ((TextView) holder.itemView).setText(text);
                // The listener is set on every bind, replacing the one from the view's earlier
                // position, so a recycled cell sends what it shows now.
                holder.itemView.setOnClickListener(v -> keyboard.listener.insertText(text));
            } else {
                Map.Entry<Integer, String> sticker = stickers.get(position);
                ((VKImageView) holder.itemView).load(sticker.getValue().isEmpty() ? null : sticker.getValue());
                // The entry's key is used both as the selected id and to build the StickerItem,
                // with the string "keyboard" passed alongside.
                holder.itemView.setOnClickListener(v -> keyboard.listener.onStickerSelected(sticker.getKey(), new StickerItem(sticker.getKey()), "keyboard"));
            }
        }
    }

    private static final class Cell extends ViewHolder {
        Cell(View view) {
            super(view);
        }
    }
}
