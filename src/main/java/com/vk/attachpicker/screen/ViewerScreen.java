/*
 * A ViewPager fills the dialog with one page per entry, built by the inner Pages adapter, and a
 * bar with the counter, trim and select buttons lies over it. The field position, written by the
 * page listener, picks the entry that current() and k use; k redraws the whole bar and gives the
 * visible photo page its decoded picture. Pictures are stored from a worker thread, hence the
 * synchronized map. Pages.update rebuilds one entry's page after that entry changes.
 */
package com.vk.attachpicker.screen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.widget.ImageViewerImageView;
import com.vk.attachpicker.widget.PagerVideoPlayer;
import com.vk.attachpicker.widget.ViewPagerAdapter;
import com.vk.mediastore.system.MediaStoreEntry;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's full-size viewer of the gallery's entries, over the gallery: a pager of photos and
 * videos (a tap plays a video), the counter, the selection check and, for a video, trim. Expanded
 * while it shows; the controls hide while a video plays.
 */
public class ViewerScreen extends Dialog implements PagerVideoPlayer.PlaybackCallback {
    /** Sees each page view of the pager. */
    public interface ViewerChildVisitor {
        void visit(View view);
    }

    final List<MediaStoreEntry> entries;
    private final SelectionContext selection;
    private final ViewPager pager;
    private final Pages pages = new Pages();
    private final View bar;
    private final TextView counter;
    private final Button check;
    private final View trim;
    /**
     * Index into entries of the page on screen; set by the page listener, read by current() and k.
     */
    int position;
    /** Full-size pictures of photo pages, decoded off the main thread, by position. */
    final Map<Integer, Bitmap> pictures = Collections.synchronizedMap(new HashMap<>());

    public ViewerScreen(Activity activity, List<MediaStoreEntry> entries, int position, SelectionContext selection) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.entries = entries;
        this.selection = selection;
        FrameLayout root = new FrameLayout(activity);
        pager = new ViewPager(activity);
        pager.setId(R.id.viewer_pager);
        pager.setAdapter(pages);
        // Set before the listener is added, so the listener does not fire for the starting page;
        // the constructor calls it by hand at the end.
        pager.setCurrentItem(position);
        ViewerScreen$17 pageListener = new ViewerScreen$17(this);
        pager.addOnPageChangeListener(pageListener);
        root.addView(pager, -1, -1);
        LinearLayout controls = new LinearLayout(activity);
        controls.setId(R.id.viewer_bar);
        counter = new TextView(activity);
        counter.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the counter take the leftover width, leaving the buttons at
        // their own size to its right.
        controls.addView(counter, new LinearLayout.LayoutParams(0, -2, 1));
        trim = button(controls, R.id.viewer_trim);
        ((Button) trim).setText(R.string.viewer_trim);
        trim.setOnClickListener(new ViewerScreen$16(this));
        check = button(controls, R.id.viewer_select);
        check.setTextColor(Color.WHITE);
        check.setOnClickListener(v -> {
            // k runs right after the toggle so the button shows the new selection number at once.
            selection.toggle(current());
            k(this);
        });
        // Added after the pager, so the FrameLayout draws the bar on top of it.
        root.addView(controls, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        bar = controls;
        setContentView(root);
        // Called directly, once bar, counter, check and trim are all set, because k reads each of
        // them; this also starts the first photo's decode.
        pageListener.onPageSelected(position);
    }

    private static Button button(LinearLayout parent, int id) {
        Button button = new Button(parent.getContext());
        button.setId(id);
        parent.addView(button);
        return button;
    }

    public boolean isExpanded() {
        return isShowing();
    }

    MediaStoreEntry current() {
        return entries.get(position);
    }

    /** Shows the current entry's counter, selection number and trim, and its decoded picture. */
    static void k(ViewerScreen screen) {
        MediaStoreEntry entry = screen.current();
        screen.bar.setVisibility(View.VISIBLE);
        // The counter is one-based: position 0 of 12 entries is shown with 1 and 12.
        screen.counter.setText(screen.getContext().getString(R.string.photo_viewer_counter, screen.position + 1, screen.entries.size()));
        int number = screen.selection.numberOf(entry);
        // A number above 0 means the entry is selected, and its order number replaces the select
        // label.
        screen.check.setText(number > 0 ? String.valueOf(number) : screen.getContext().getString(R.string.viewer_select));
        screen.check.setSelected(number > 0);
        screen.check.setBackgroundColor(number > 0 ? 0xFF5181B8 : 0xFF454647);
        // GONE on photo pages, so the hidden trim button takes no room in the bar.
        screen.trim.setVisibility(entry.isVideo ? View.VISIBLE : View.GONE);
        // A one-slot array lets the visitor hand a page view back out of the loop; it stays null
        // if none is given.
        ImageViewerImageView[] found = new ImageViewerImageView[1];
        screen.visitPages(new ViewerPositionVisitor(screen, found));
        Bitmap picture = screen.pictures.get(screen.position);
        // The picture is set only when both the page view and its decoded bitmap exist.
        if (found[0] != null && picture != null) found[0].setImageBitmap(picture);
    }

    static int x(ViewerScreen screen) {
        return screen.position;
    }

    static Pages d(ViewerScreen screen) {
        return screen.pages;
    }

    void visitPages(ViewerChildVisitor visitor) {
        // Goes over the pager's child views only, which are the pages it has created at the time,
        // not one view per entry.
        for (int i = 0; i < pager.getChildCount(); i++) visitor.visit(pager.getChildAt(i));
    }

    @Override
    public void onPlay() {
        // INVISIBLE rather than GONE hides the bar during playback without changing its layout.
        bar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        bar.setVisibility(View.VISIBLE);
    }

    /** The pages: a photo, or a video player with its trimmed length. update rebuilds an entry's page. */
    class Pages extends ViewPagerAdapter {
        /**
         * The entry whose page must be rebuilt; it is non-null only inside update.
         */
        private MediaStoreEntry updated;

        void update(MediaStoreEntry entry) {
            updated = entry;
            // The pager asks getItemPosition during this call, so only the page tagged with the
            // given entry is reported changed.
            notifyDataSetChanged();
            updated = null;
        }

        @Override
        public View createView(int position, ViewPager container) {
            MediaStoreEntry entry = entries.get(position);
            View page;
            if (entry.isVideo) {
                FrameLayout frame = new FrameLayout(container.getContext());
                // Passes this screen as the playback callback, so play and pause hide and show the
                // bar.
                frame.addView(new PagerVideoPlayer(container.getContext(), Uri.fromFile(new File(entry.path)), position, ViewerScreen.this), -1, -1);
                TextView length = new TextView(container.getContext());
                length.setId(R.id.viewer_duration);
                length.setTextColor(Color.WHITE);
                // Shown only for trimmed videos: a trimStart of 5000 and a trimEnd of 65000 give
                // "1:00".
                if (entry.trimEnd > 0) length.setText(TrimScreen.formatDuration(entry.trimEnd - entry.trimStart));
                frame.addView(length, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM));
                page = frame;
            } else {
                ImageViewerImageView image = new ImageViewerImageView(container.getContext(), position);
                Bitmap picture = pictures.get(position);
                // A photo that is not decoded yet stays empty until k sets its bitmap.
                if (picture != null) image.setImageBitmap(picture);
                page = image;
            }
            // The entry is stored as the tag, and getItemPosition compares it against updated.
            page.setTag(entry);
            return page;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate that page; outside update, updated
            // is null, so every page stays.
            return ((View) object).getTag().equals(updated) ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            return entries.size();
        }
    }
}
