/*
 * Static memory of recent picks feeds the first row; the pack rows come from the Stickers store
 * through showPacks. Each tap moves the sticker to the front of the recent list before calling the
 * listener.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.dalsaza.lite.utils.L;
import com.vk.core.util.Screen;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.imageloader.VKImageLoader;
import com.vk.stickers.Stickers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The photo editor's sticker picker: Close, a row of the stickers picked lately (newest first),
 * then a row for each sticker pack the user owns.
 */
public class EditorStickerView extends LinearLayout {

    public interface StickerListener {
        void onClose();

        void onRecentStickerSelected(StickerInfo sticker);

        void onStickerSelected(String url);

        void onPackStickerSelected(String url, int ownerId);
    }

    /** A sticker of a pack: its id and picture address. */
    public static class StickerInfo {
        public final int id;
        public final String url;

        public StickerInfo(int id, String url) {
            this.id = id;
            this.url = url;
        }

        public String getKey() {
            return String.valueOf(id);
        }
    }

    private static final int MAX_RECENT = 16;
    /**
     * Static, so it is shared by every instance for the life of the process; it is ordered newest
     * first and capped at MAX_RECENT.
     */
    private static final List<StickerInfo> recent = new ArrayList<>();

    private final StickerListener listener;

    public EditorStickerView(Context context, StickerListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(0xE0000000);
        setClickable(true);
        Button close = new Button(context);
        close.setText(R.string.close);
        close.setOnClickListener(v -> listener.onClose());
        addView(close);
        LinearLayout recentRow = new LinearLayout(context);
        // The row is built once from the list as it is now; later picks reorder the list but not
        // this row.
        for (StickerInfo sticker : new ArrayList<>(recent)) {
            addSticker(recentRow, sticker.url, () -> {
                addRecent(sticker);
                // The pick is moved to the front of the recent list first, so the next picker
                // opens with it first.
                listener.onRecentStickerSelected(sticker);
            });
        }
        addView(recentRow);
        // showPacks is handed to reload as its callback, so the pack rows are added after the
        // recent row.
        Stickers.INSTANCE.reload(this::showPacks);
    }

    private void showPacks() {
        for (StickerStockItem pack : Stickers.INSTANCE.getPacks()) {
            // Packs the user does not own are skipped.
            if (!pack.isPurchased()) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            for (Map.Entry<Integer, String> sticker : pack.getStickers().entrySet()) {
                // Each map entry is one sticker: the key is its id and the value is its picture
                // address.
                StickerInfo info = new StickerInfo(sticker.getKey(), sticker.getValue());
                addSticker(row, info.url, () -> {
                    addRecent(info);
                    // The sticker's id is passed as the second argument, ownerId.
                    listener.onPackStickerSelected(info.url, info.id);
                });
            }
            addView(row);
        }
    }

    private void addSticker(LinearLayout row, String url, Runnable onClick) {
        ImageView view = new ImageView(getContext());
        // The dark grey cell stands in until the bitmap arrives.
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> onClick.run());
        row.addView(view, new LayoutParams(Screen.dp(64), Screen.dp(64)));
        // The result is delivered on the main thread, so setImageBitmap touches the view there;
        // load errors are only logged.
        VKImageLoader.getBitmap(url).observeOn(AndroidSchedulers.mainThread()).subscribe(view::setImageBitmap, L::e);
    }

    private static void addRecent(StickerInfo sticker) {
        // Runs backwards so that removing an item does not skip the next one; any entry with the
        // same id goes.
        for (int i = recent.size() - 1; i >= 0; i--) {
            if (recent.get(i).id == sticker.id) {
                recent.remove(i);
            }
        }
        recent.add(0, sticker);
        if (recent.size() > MAX_RECENT) {
            // The list holds at most 17 items here, and index MAX_RECENT is the oldest: with 16
            // stored, a new id pushes the 16th out, while a repeated id only moves to the front.
            recent.remove(MAX_RECENT);
        }
    }
}
