/*
 * Builds a full-screen dialog with a range label, two seek bars counted in milliseconds and a Done
 * button. Any bar move goes through showRange, which rewrites the label and Done's enabled state.
 * Done copies both bar values onto the entry, dismisses the dialog and then calls the listener.
 */
package com.vk.attachpicker.screen;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.mediastore.system.MediaStoreEntry;

import java.util.Locale;

/**
 * Picks the part of a video to keep: start and end bars over the video's length, read from the
 * file. Done keeps the range on the entry and tells the listener; it is enabled while end > start.
 */
public class TrimScreen extends Dialog {
    /**
     * Called only after the new trimStart and trimEnd are written to the entry and the dialog is
     * dismissed.
     */
    public interface TrimScreenListener {
        void onTrimmed();
    }

    private final SeekBar start;
    private final SeekBar end;
    private final TextView range;
    private final Button done;

    public TrimScreen(Context context, MediaStoreEntry entry, TrimScreenListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Read once; when it is 0, both bars get a max of 0 and stay at 0.
        int duration = duration(entry.path);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        range = new TextView(context);
        root.addView(range);
        start = bar(root, R.id.trim_start, duration, entry.trimStart);
        // A trimEnd of 0 is taken as untrimmed, so the end bar starts at the full length; a fresh
        // 90000 ms video opens as 0:00 - 1:30.
        end = bar(root, R.id.trim_end, duration, entry.trimEnd > 0 ? entry.trimEnd : duration);
        done = new Button(context);
        done.setId(R.id.trim_done);
        done.setText(R.string.trim_done);
        done.setOnClickListener(v -> {
            entry.trimStart = start.getProgress();
            entry.trimEnd = end.getProgress();
            dismiss();
            // Runs last, so the listener already sees the stored range.
            listener.onTrimmed();
        });
        root.addView(done);
        setContentView(root);
        showRange();
    }

    private SeekBar bar(LinearLayout root, int id, int max, int value) {
        SeekBar bar = new SeekBar(root.getContext());
        bar.setId(id);
        // The max is set before the progress because SeekBar clamps progress to its max, which
        // defaults to 100.
        bar.setMax(max);
        bar.setProgress(value);
        // The listener is attached after setProgress, so the initial value does not call showRange
        // while end and done are still null; the constructor calls showRange once every view
        // exists.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
        return bar;
    }

    private void showRange() {
        range.setText(formatDuration(start.getProgress()) + " - " + formatDuration(end.getProgress()));
        // The end must be strictly after the start; a 0-length video leaves both at 0 and Done
        // disabled.
        done.setEnabled(end.getProgress() > start.getProgress());
    }

    /** m:ss of a length in ms. */
    static String formatDuration(int ms) {
        int s = ms / 1000;
        // Leftover milliseconds are dropped: 83500 gives 83 s, shown as "1:23"; Locale.US keeps
        // the digits ASCII.
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** The video's length in ms; 0 when the file gives none. */
    private static int duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing duration makes extractMetadata return null, and parseInt then throws
            // NumberFormatException, a RuntimeException, so the method returns 0.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Runs in finally, so the retriever is released on success and on failure alike.
                retriever.release();
            } catch (Exception e) {
                // Nothing to free.
            }
        }
    }
}
