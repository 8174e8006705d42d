/*
 * Builds the gallery in code: a tabs row, a three-column grid of media store entries, and two
 * buttons. Grid taps go through the shared SelectionContext, which numbers entries in pick order
 * and refuses any past MAX_SELECTED. A long press opens ViewerScreen on the same entries and
 * selection, and the grid redraws when the viewer is dismissed. showTab reloads the grid with
 * photos or videos. Attach returns the selected paths, or a cancelled result when nothing is
 * picked.
 */
package com.vk.attachpicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment;
import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.adapter.OnItemClickAdapter;
import com.vk.attachpicker.holders.MediaStoreItemSmallHolder;
import com.vk.attachpicker.screen.ViewerScreen;
import com.vk.attachpicker.widget.TabsLayoutManager;
import com.vk.core.fragments.FragmentImpl;
import com.vk.mediastore.system.MediaStoreEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The attach picker's gallery: tabs for the media store's photos and videos, a grid whose taps select
 * entries (numbered, at most MAX_SELECTED), a long press opens the viewer (ViewerScreen) there, "record video" through the system camera, and "attach",
 * which ends the activity with the picked files' paths.
 */
public class GalleryFragment extends FragmentImpl {
    /**
     * The extra holds the selected files' paths in pick order.
     */
    public static final String RESULT_FILES = "files";
    static final int MAX_SELECTED = 10;

    /**
     * Created with the fragment and never cleared by showTab, so entries picked on one tab stay
     * selected, and in the result, while the other tab is shown.
     */
    private final SelectionContext selection = new SelectionContext(MAX_SELECTED);
    private final GridAdapter grid = new GridAdapter();
    private final TabsAdapter tabs = new TabsAdapter();
    private RecyclerView tabsView;
    private ViewerScreen viewer;

    /**
     * Gives callers outside the class the viewer last opened by a long press; it is null before
     * the first one.
     */
    static ViewerScreen l(GalleryFragment fragment) {
        return fragment.viewer;
    }

    /** Where the picker was opened from, for the reports. */
    static String s(GalleryFragment fragment) {
        Bundle args = fragment.getArguments();
        return args != null ? args.getString("ref", "attach") : "attach";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selection.setListener(new GallerySelectionListener(this));
        grid.setOnItemClickListener((holder, position) -> {
            // Every cell is redrawn, not just the tapped one, because deselecting an entry
            // renumbers the later ones. For example, with three picks, dropping number 2 turns
            // number 3 into 2. When the selection is full, toggle refuses and the redraw changes
            // nothing.
            selection.toggle(grid.entries.get(position));
            grid.notifyDataSetChanged();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tabsView = new RecyclerView(root.getContext());
        tabsView.setId(R.id.gallery_tabs);
        tabsView.setLayoutManager(new TabsLayoutManager(root.getContext()));
        tabsView.setAdapter(tabs);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(tabsView, -1, -2);
        RecyclerView gridView = new RecyclerView(root.getContext());
        gridView.setId(R.id.gallery_grid);
        gridView.setLayoutManager(new GridLayoutManager(root.getContext(), 3));
        gridView.setAdapter(grid);
        // A height of 0 with weight 1 gives the grid all the height the tabs and buttons leave.
        root.addView(gridView, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(root.getContext());
        button(buttons, R.id.gallery_record_video, R.string.gallery_record_video).setOnClickListener(v -> new GalleryVideoCaptureAction(this).invoke());
        button(buttons, R.id.gallery_done, R.string.gallery_attach).setOnClickListener(v -> finishWithSelection());
        root.addView(buttons, -1, -2);
        // Must come after tabsView is created, because showTab scrolls it. The photos tab is shown
        // each time the view is made.
        showTab(0);
        return root;
    }

    /**
     * A width of 0 with weight 1 gives each button an equal share of the row.
     */
    private static Button button(LinearLayout parent, int id, int text) {
        Button button = new Button(parent.getContext());
        button.setId(id);
        button.setText(text);
        parent.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        return button;
    }

    /** Tab 0 lists the photos, tab 1 the videos; the tabs row scrolls to the chosen one. */
    void showTab(int tab) {
        tabs.current = tab;
        tabs.notifyDataSetChanged();
        tabsView.smoothScrollToPosition(tab);
        // The grid's whole list is replaced; the selection is kept, so picks from the other tab
        // remain.
        grid.entries = MediaStoreEntry.load(getActivity(), tab == 1, 1000);
        grid.notifyDataSetChanged();
    }

    private void finishWithSelection() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaStoreEntry entry : selection.getSelected()) paths.add(entry.path);
        Intent data = new Intent().putStringArrayListExtra(RESULT_FILES, paths);
        // Only the first path goes under RESULT_FILE. For example, picks [a, b] give files = [a,
        // b] and RESULT_FILE = a.
        if (!paths.isEmpty()) data.putExtra(FilePickerFragment.RESULT_FILE, paths.get(0));
        // With nothing picked, the result is RESULT_CANCELED, and it still carries the empty list.
        getActivity().setResult(paths.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        getActivity().finish();
    }

    class GridAdapter extends OnItemClickAdapter<MediaStoreItemSmallHolder> {
        List<MediaStoreEntry> entries = new ArrayList<>();

        @Override
        public MediaStoreItemSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MediaStoreItemSmallHolder holder = new MediaStoreItemSmallHolder(parent.getContext(), selection, this, true, true, 2, 1f);
            // Each cell's height is a third of the grid's width when the holder is made, so with
            // three columns the cells come out square.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, parent.getWidth() / 3));
            holder.itemView.setOnLongClickListener(v -> {
                // The viewer starts at the pressed cell and shares the entries and the selection,
                // so picks made there show in the grid once dismissal redraws it.
                viewer = new ViewerScreen(getActivity(), entries, holder.getAdapterPosition(), selection);
                viewer.setOnDismissListener(d -> notifyDataSetChanged());
                viewer.show();
                // Returning true consumes the long press, so the tap listener does not also toggle
                // the entry.
                return true;
            });
            return setupHolder(holder);
        }

        @Override
        public void onBindViewHolder(MediaStoreItemSmallHolder holder, int position) {
            holder.bind(position, entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The highlighted tab: 0 for photos, 1 for videos.
         */
        int current;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            // The padding is in raw pixels, not dp.
            tab.setPadding(32, 24, 32, 24);
            return new RecyclerView.ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(position == 0 ? R.string.gallery_photos : R.string.gallery_videos);
            tab.setSelected(position == current);
            // Each bind sets a listener that reloads the grid for that tab, even when it is
            // already the current one.
            tab.setOnClickListener(v -> showTab(position));
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
