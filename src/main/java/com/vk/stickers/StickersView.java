/*
 * Builds the keyboard in code: a ViewPager of StickersViewPage pages with a 48 dp tab panel laid
 * over its bottom. Page 0 is the emoji page, which has no pack. onPacksLoaded rebuilds the other
 * pages from Stickers, so page i shows packs.get(i - 1); the tabs, currentPackId and
 * onStickerSelected all rely on that mapping. One StickersScrollListener hears both page changes
 * and each page's own scrolling.
 */
package com.vk.stickers;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.analytics.eventtracking.VkTracker;
import com.vk.core.util.Screen;
import com.vk.dto.stickers.StickerItem;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.stickers.a.StickersModuleBridgeKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sticker keyboard: its pages (the emoji first, then each pack the user owns, from the store)
 * and, at the bottom, the panel of tabs that slides away while a page scrolls down. A tap on a
 * sticker or emoji goes to the listener.
 */
public class StickersView extends FrameLayout implements StickersKeyboardNavigationAdapter.StickerChooserListener {
    /**
     * Package-visible decelerate easing.
     */
    static final TimeInterpolator INTERPOLATOR = new DecelerateInterpolator();

    final Listener listener;
    private final ViewPager viewPager;
    private final LinearLayout panel;
    private final TextView firstPageTab;
    private final TextView endButton;
    private final RecyclerView tabsList;
    private final StickersKeyboardNavigationAdapter tabs;
    /**
     * Added to the pager and to every page, so one object sees both page switches and scrolling
     * inside pages.
     */
    private final StickersScrollListener scrollListener = new StickersScrollListener(this);
    private final KeyboardHeader header = new KeyboardHeader();
    private final Tracker tracker = new Tracker();
    /**
     * Moves the tab strip to the current page's pack; on the emoji page the id is 0.
     */
    private final PageIdleListener pageIdleListener = () -> tabs().moveToSticker(currentPackId());
    /**
     * Index 0 is the emoji page; each index i after it holds packs.get(i - 1).
     */
    private final List<StickersViewPage> pages = new ArrayList<>();
    private List<StickerStockItem> packs = Collections.emptyList();
    /**
     * Starts true, as the panel is shown at first; changed only through setPanelVisible.
     */
    private boolean panelVisible = true;

    public StickersView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setId(R.id.stickers_keyboard);
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.stickers_pages);
        viewPager.addOnPageChangeListener(scrollListener);
        addView(viewPager);
        panel = new LinearLayout(context);
        panel.setId(R.id.stickers_panel);
        panel.setBackgroundColor(0xFFFFFFFF);
        firstPageTab = tab(context, "\u263A", Screen.dp(48));
        // The emoji tab starts selected because the pager opens on page 0.
        firstPageTab.setSelected(true);
        firstPageTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        panel.addView(firstPageTab);
        FrameLayout strip = new FrameLayout(context);
        tabsList = new RecyclerView(context);
        tabsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tabs = new StickersKeyboardNavigationAdapter(context, this);
        tabsList.setAdapter(tabs);
        // Right padding the width of the backspace button keeps the last tab reachable, since that
        // button sits over the strip's end.
        tabsList.setPadding(0, 0, Screen.dp(48), 0);
        strip.addView(tabsList);
        endButton = tab(context, "\u232B", Screen.dp(48));
        endButton.setOnClickListener(v -> listener.sendBackspace());
        strip.addView(endButton, new LayoutParams(Screen.dp(48), LayoutParams.MATCH_PARENT, Gravity.END));
        // Width 0 with weight 1 gives the strip all the panel width left after the emoji tab.
        panel.addView(strip, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Added after the pager, so the panel draws over the pages' bottom 48 dp.
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, Screen.dp(48), Gravity.BOTTOM));
        // The emoji page is in place before the adapter is set, so the pager never sees zero
        // pages.
        addPage(null);
        viewPager.setAdapter(new Pages());
        // Called last, so every field is set before onPacksLoaded can run.
        Stickers.INSTANCE.reload(this::onPacksLoaded);
    }

    private static TextView tab(Context context, String text, int width) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setTextSize(22);
        tab.setGravity(Gravity.CENTER);
        tab.setMinWidth(width);
        tab.setBackgroundResource(R.drawable.sticker_tab);
        return tab;
    }

    /** The packs the user bought and did not hide, each a page and a tab. */
    private void onPacksLoaded() {
        // For example, packs A (bought, hidden), B (bought) and C (not bought) leave only B,
        // giving pages [emoji, B].
        List<StickerStockItem> owned = new ArrayList<>();
        for (StickerStockItem pack : Stickers.INSTANCE.getPacks()) {
            if (pack.isPurchased() && !pack.isHidden()) {
                owned.add(pack);
            }
        }
        packs = owned;
        // Keeps the emoji page and drops every pack page before adding the new ones.
        pages.subList(1, pages.size()).clear();
        for (StickerStockItem pack : owned) {
            addPage(pack);
        }
        // The dropped pages are no longer in pages, so getItemPosition returns POSITION_NONE for
        // them and the pager removes them.
        viewPager.getAdapter().notifyDataSetChanged();
        tabs.clear();
        tabs.setItems(owned, false, false);
    }

    private void addPage(StickerStockItem pack) {
        StickersViewPage page = new StickersViewPage(getContext(), pack, this);
        page.addOnScrollListener(scrollListener);
        pages.add(page);
    }

    private StickersKeyboardNavigationAdapter tabs() {
        return tabs;
    }

    private int currentPackId() {
        int page = viewPager.getCurrentItem();
        // Page 0 and any page past the packs give 0. For example, page 2 with three packs gives
        // the id of packs.get(1).
        return page > 0 && page <= packs.size() ? packs.get(page - 1).getId() : 0;
    }

    /** A pack's tab shows its page. */
    @Override
    public void onStickerSelected(int stickerId) {
        // The pack at index i is on page i + 1. The loop does not stop at a match, so with a
        // repeated id the last one wins.
        for (int i = 0; i < packs.size(); i++) {
            if (packs.get(i).getId() == stickerId) {
                viewPager.setCurrentItem(i + 1);
            }
        }
    }

    @Override
    public void onSettingsClicked() {
        // Opens the store with an empty list.
        StickersModuleBridgeKt.getStickersBridge().navigation().openStore(getContext(), Collections.emptyList());
    }

    /**
     * These static accessors hand the private fields to package code outside this class.
     */
    static KeyboardHeader getKeyboardHeader(StickersView view) {
        return view.header;
    }

    static View getFirstPageTab(StickersView view) {
        return view.firstPageTab;
    }

    static View getEndButton(StickersView view) {
        return view.endButton;
    }

    static RecyclerView getTabsList(StickersView view) {
        return view.tabsList;
    }

    static Tracker getTracker(StickersView view) {
        return view.tracker;
    }

    static ViewPager getViewPager(StickersView view) {
        return view.viewPager;
    }

    static PageIdleListener getPageIdleListener(StickersView view) {
        return view.pageIdleListener;
    }

    static boolean isPanelVisible(StickersView view) {
        return view.panelVisible;
    }

    static void setPanelVisible(StickersView view, boolean visible) {
        view.panelVisible = visible;
    }

    static View getPanel(StickersView view) {
        return view.panel;
    }

    static List<StickersViewPage> getPages(StickersView view) {
        return view.pages;
    }

    /** What the keyboard's taps do: a sticker chosen, an emoji typed, a character erased. */
    public abstract static class Listener {
        public abstract void onStickerSelected(int stickerId, StickerItem stickerItem, String stickerReferrer);

        public abstract void insertText(String s);

        public abstract void sendBackspace();
    }

    interface PageIdleListener {
        void onPageIdle();
    }

    /** The tab strip follows the pages: no pack tab selected on the emoji page, else the page's pack. */
    final class KeyboardHeader {
        void onFirstPageSelected() {
            // While the emoji page is shown, no pack tab is selected.
            tabs.removeSelection();
        }

        void onOtherPageSelected() {
            tabs.setSelected(currentPackId());
        }
    }

    /** Reports how the user moves between the keyboard's pages. */
    static final class Tracker {
        /**
         * Each method sends one named event to VkTracker.
         */
        void trackSelectedFirstPage() {
            VkTracker.trackEvent("STICKERS.KEYBOARD.FIRST_PAGE");
        }

        void trackSelectedOtherPage() {
            VkTracker.trackEvent("STICKERS.KEYBOARD.OTHER_PAGE");
        }

        void trackSwipedToSecondPage() {
            VkTracker.trackEvent("STICKERS.KEYBOARD.SWIPE_SECOND_PAGE");
        }

        void trackSwipedToOtherPage() {
            VkTracker.trackEvent("STICKERS.KEYBOARD.SWIPE_OTHER_PAGE");
        }
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StickersViewPage page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The page's index in pages, or POSITION_NONE once onPacksLoaded has dropped it.
            int index = pages.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
