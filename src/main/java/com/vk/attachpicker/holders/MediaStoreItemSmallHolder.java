/*
 * Builds a padded frame with an image filling it and a number badge in its top-end corner. Each
 * bind swaps in a new entry: it cancels any load still running for the previous one, clears the
 * picture, decodes a downsampled thumbnail on the IO scheduler and sets it on the main thread. The
 * entry's number from the SelectionContext then drives both the badge and the cell's selected
 * state.
 */
package com.vk.attachpicker.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.adapter.OnItemClickAdapter;
import com.vk.mediastore.system.MediaStoreEntry;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A media store cell: the entry's picture, and its selection number when multiSelect shows one.
 */
public class MediaStoreItemSmallHolder extends RecyclerView.ViewHolder {
    private final SelectionContext selection;
    private final boolean multiSelect;
    private final ImageView image;
    private final TextView number;
    private MediaStoreEntry entry;
    /**
     * The running thumbnail load, disposed on every rebind so a slow earlier load cannot put
     * another entry's picture into this recycled cell.
     */
    private Disposable loading;

    public MediaStoreItemSmallHolder(Context context, SelectionContext selection, OnItemClickAdapter adapter, boolean multiSelect, boolean square, int padding, float ratio) {
        super(new FrameLayout(context));
        this.selection = selection;
        this.multiSelect = multiSelect;
        FrameLayout frame = (FrameLayout) itemView;
        frame.setPadding(padding, padding, padding, padding);
        image = new ImageView(context);
        // Square cells crop the picture to fill; other cells show it whole.
        image.setScaleType(square ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        frame.addView(image, new FrameLayout.LayoutParams(-1, -1));
        number = new TextView(context);
        number.setBackgroundColor(0xFF5181B8);
        number.setTextColor(Color.WHITE);
        frame.addView(number, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public void bind(int position, MediaStoreEntry entry) {
        this.entry = entry;
        if (loading != null) loading.dispose();
        // Cleared first, so the old entry's picture does not show while the new one decodes.
        image.setImageDrawable(null);
        // A decode error is dropped, and a null bitmap completes the Maybe empty; either way the
        // cell stays blank.
        loading = Maybe.fromCallable(() -> thumbnail(entry.path)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(image::setImageBitmap, e -> { });
        int n = selection.numberOf(entry);
        number.setText(String.valueOf(n));
        // A number above zero marks the cell selected in any mode, but the badge shows only with
        // multiSelect.
        number.setVisibility(multiSelect && n > 0 ? View.VISIBLE : View.GONE);
        itemView.setSelected(n > 0);
    }

    /** The picture decoded at no more than about 256 pixels a side; null when it is no picture. */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Doubles the sample size until the longer side is 256 or less: 4000×3000 stops at 16,
        // giving about 250×188. When the bounds can't be read the sizes are negative, so the loop
        // ends at once and the second decode returns null.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 256) options.inSampleSize *= 2;
        return BitmapFactory.decodeFile(path, options);
    }

    public MediaStoreEntry getEntry() {
        return entry;
    }
}
