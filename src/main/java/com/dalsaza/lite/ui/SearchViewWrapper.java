/*
 * Builds a search field that serves as a menu action view and passes typed text to a query
 * listener. Each edit reports the text at once and, when the text is non-empty, schedules a submit
 * after a delay that the next edit cancels. The container is built in the constructor but becomes
 * the action view only in setupMenu, so expand requests made before that are kept in a flag and
 * applied there. Expanding hides the menu's other items and stops the toolbar's app bar scrolling.
 * Collapsing either clears the query and restores both, or, when clearing is off, calls the
 * activity's back action.
 */
package com.dalsaza.lite.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vk.attachpicker.AttachActivity;
import com.vk.core.drawable.RecoloredDrawable;
import com.vk.core.ui.themes.VKThemeHelper;
import com.vk.core.util.KeyboardUtils;
import com.vk.core.utils.VoiceUtils;
import com.vk.newsfeed.posting.attachments.PostingAttachActivity;
import com.vk.stories.ShareStoryActivity;
import com.dalsaza.lite.ViewUtils;

import me.grishka.appkit.utils.V;

import ru.pelraro.libverify.controls.R;

public class SearchViewWrapper {
    private Activity activity;
    private View container;
    private EditText searchEditText;
    private ExpandStateListener expandListener;
    private SearchQueryListener queryListener;
    /**
     * Mirrors the action view state as reported by the expand listener; restoreExpandState reads
     * it.
     */
    private boolean expanded;
    /**
     * Set only while no menu item exists; setupMenu expands the item when it is true.
     */
    private boolean expandRequested;
    private MenuItem searchItem;
    /**
     * The scheduled delayed submit, or null once it has run or been cancelled by submitQuery.
     */
    private Runnable pendingSearch;
    /**
     * Text applied and then cleared in setupMenu when it is non-null.
     */
    private String pendingQuery;
    private View toolbar;
    /**
     * Visibility of each menu item, indexed by menu position, saved on expand and restored on
     * collapse; the search item's slot is never used.
     */
    private boolean[] menuItemVisibility;
    /**
     * Toolbar scroll flags saved on expand so that collapse can put them back.
     */
    private int appBarScrollFlags;
    private boolean clearQueryOnCollapse;
    /**
     * Set by setVoiceEnabled; when it is true and voice input is available, the voice button shows
     * while the field is empty and trades places with the clear button.
     */
    private boolean clearOnCollapse;
    private View clearButton;
    private View voiceButton;
    /**
     * Focusable empty view that takes focus away from the field in moveFocusAway.
     */
    private View focusSink;
    private View filterButton;

    public interface ExpandStateListener {
        void onExpandStateChanged(boolean expanded);
    }

    /**
     * onQueryChanged fires on every text change, onQueryCleared when the field becomes empty, and
     * onQuerySubmit after the delay or from submitQuery.
     */
    public interface SearchQueryListener {
        void onQueryChanged(String query);

        void onQuerySubmit(String query);

        void onQueryCleared(String query);
    }

    /**
     * Uses a 400 ms submit delay.
     */
    public SearchViewWrapper(Activity activity, SearchQueryListener q) {
        this(activity, q, 400);
    }

    /**
     * searchDelay is the number of milliseconds between the last edit and onQuerySubmit.
     */
    public SearchViewWrapper(Activity activity, SearchQueryListener q, final int searchDelay) {
        this.expanded = false;
        this.expandRequested = false;
        this.clearQueryOnCollapse = true;
        this.activity = activity;
        this.queryListener = q;
        this.container = new FrameLayout(activity) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Always take exactly the offered size
                super.onMeasure(MeasureSpec.getSize(widthMeasureSpec) | 0x40000000, MeasureSpec.getSize(heightMeasureSpec) | 0x40000000);
            }
        };
        ((ViewGroup) this.container).addView(View.inflate(new ContextThemeWrapper(activity, isAttachScreen() ? 2131886114 : 2131886084), 2131493886, null));
        // Looked up in the activity and may be null; the expand and collapse handlers check for
        // null before touching its layout params.
        this.toolbar = this.activity.findViewById(R.id.toolbar);
        this.clearButton = this.container.findViewById(2131364247);
        this.voiceButton = this.container.findViewById(2131364262);
        this.filterButton = this.container.findViewById(2131364250);
        this.clearButton.setOnClickListener(new ClearButtonClickListener(this));
        this.voiceButton.setOnClickListener(new VoiceButtonClickListener(this));
        // When voice input is unavailable, the voice button stays gone, because updateVoiceButton
        // and the text watcher also check availability before showing it.
        if (!VoiceUtils.isAvailable()) {
            this.voiceButton.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the clear button's space while the field is empty.
        this.clearButton.setVisibility(View.INVISIBLE);
        this.filterButton.setVisibility(View.GONE);
        this.focusSink = new View(activity);
        this.focusSink.setFocusable(true);
        this.focusSink.setFocusableInTouchMode(true);
        ((ViewGroup) this.container).addView(this.focusSink);
        this.searchEditText = (EditText) this.container.findViewById(2131364255);
        this.searchEditText.setTag(this);
        this.searchEditText.setTextColor(VKThemeHelper.resolveColor(isAttachScreen() ? 2130969808 : 2130969039));
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            // Last empty or non-empty state seen in the swap branch, so that the swap runs only
            // when that state changes.
            private boolean hadText;
            private Runnable visibilityRunnable;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(final Editable s) {
                boolean hasText;
                if (s.length() > 0) {
                    hasText = true;
                } else {
                    hasText = false;
                }
                // Without voice mode or voice support, only the clear button follows the text;
                // otherwise the buttons swap only when the field changes between empty and
                // non-empty.
                if (!SearchViewWrapper.this.clearOnCollapse || !VoiceUtils.isAvailable()) {
                    V.a(SearchViewWrapper.this.clearButton, hasText ? 0 : 4);
                } else if (this.hadText != hasText) {
                    // Swap the voice and clear buttons with a short delay
                    this.hadText = hasText;
                    // Example: typing a first letter hides voice now and shows clear 300 ms later;
                    // deleting it hides clear now and shows voice 300 ms later.
                    ViewUtils.removeCallbacks(this.visibilityRunnable);
                    if (hasText) {
                        V.a(SearchViewWrapper.this.voiceButton, 8);
                        this.visibilityRunnable = new Runnable() {
                            public void run() {
                                V.a(SearchViewWrapper.this.clearButton, 0);
                            }
                        };
                        ViewUtils.postDelayed(this.visibilityRunnable, 300);
                    } else {
                        V.a(SearchViewWrapper.this.clearButton, 8);
                        this.visibilityRunnable = new Runnable() {
                            public void run() {
                                V.a(SearchViewWrapper.this.voiceButton, 0);
                            }
                        };
                        ViewUtils.postDelayed(this.visibilityRunnable, 300);
                    }
                }
                // The clear is reported before the change, so a listener sees onQueryCleared and
                // then onQueryChanged with an empty string.
                if (!hasText) {
                    // onQueryCleared gets null here.
                    SearchViewWrapper.this.queryListener.onQueryCleared(null);
                }
                // Every change is reported at once, ahead of the delayed submit below.
                SearchViewWrapper.this.queryListener.onQueryChanged(s.toString());
                // Debounce the search request
                if (SearchViewWrapper.this.pendingSearch != null) {
                    // Cancelling the earlier submit means only the last of several quick edits is
                    // submitted; an empty field cancels without scheduling, so clearing the text
                    // submits nothing.
                    SearchViewWrapper.this.searchEditText.removeCallbacks(SearchViewWrapper.this.pendingSearch);
                }
                if (hasText) {
                    SearchViewWrapper.this.pendingSearch = new Runnable() {
                        public void run() {
                            // s.toString() is evaluated when the delay ends, not when it was
                            // scheduled.
                            SearchViewWrapper.this.queryListener.onQuerySubmit(s.toString());
                            SearchViewWrapper.this.pendingSearch = null;
                        }
                    };
                    // e.g. with the default 400, typing "a" and then "ab" within 400 ms submits
                    // only "ab".
                    SearchViewWrapper.this.searchEditText.postDelayed(SearchViewWrapper.this.pendingSearch, (long) searchDelay);
                }
            }
        });
        this.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this, activity));
        this.searchEditText.setOnKeyListener(new SearchKeyListener(this));
        // Only devices below API 23 get this callback; newer ones keep the default selection menu.
        if (Build.VERSION.SDK_INT < 23) {
            // Disable the text selection action mode
            this.searchEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }
        // Attach-type screens tint both icons with a theme color and use a fixed hint color, then
        // return early; other screens tint the icons with an attribute color from the activity.
        if (isAttachScreen()) {
            // These ids match clearButton and voiceButton, so the drawables replaced here are
            // theirs.
            ImageView closeSearchButton = (ImageView) getView().findViewById(2131364247);
            closeSearchButton.setImageDrawable(new RecoloredDrawable(closeSearchButton.getDrawable(), getIconTintColor()));
            ImageView voiceSearchButton = (ImageView) getView().findViewById(2131364262);
            voiceSearchButton.setImageDrawable(new RecoloredDrawable(voiceSearchButton.getDrawable(), getIconTintColor()));
            ((EditText) getView().findViewById(2131364255)).setHintTextColor(Color.parseColor("#A8AAAD"));
            return;
        }
        int color = ViewUtils.getAttrColor(this.activity, 2130969840);
        ImageView closeSearchButton2 = (ImageView) getView().findViewById(2131364247);
        closeSearchButton2.setImageDrawable(new RecoloredDrawable(closeSearchButton2.getDrawable(), color));
        ImageView voiceSearchButton2 = (ImageView) getView().findViewById(2131364262);
        voiceSearchButton2.setImageDrawable(new RecoloredDrawable(voiceSearchButton2.getDrawable(), color));
    }

    /**
     * Theme, text color and icon tint all branch on this activity-type check.
     */
    private boolean isAttachScreen() {
        return (this.activity instanceof AttachActivity) || (this.activity instanceof ShareStoryActivity) || (this.activity instanceof PostingAttachActivity);
    }

    /**
     * Shows the voice button only in voice mode with an empty field; without voice input it does
     * nothing, which leaves the constructor's GONE in place.
     */
    private void updateVoiceButton() {
        if (VoiceUtils.isAvailable()) {
            this.voiceButton.setVisibility((this.clearOnCollapse && this.searchEditText.getText().length() == 0) ? View.VISIBLE : View.GONE);
        }
    }

    private int getIconTintColor() {
        return VKThemeHelper.resolveColor(2130969073);
    }

    public View getView() {
        return this.container;
    }

    /**
     * Inflates the search item, installs the container as its action view and applies any state
     * stored earlier; restoreExpandState and setMenuItemVisible use searchItem without a null
     * check, so they need this to have run first.
     */
    public void setupMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(2131558431, menu);
        final MenuItem _searchItem = menu.findItem(2131364240);
        if (isAttachScreen()) {
            _searchItem.setIcon(new RecoloredDrawable(ContextCompat.getDrawable(this.activity, 2131232111), getIconTintColor()));
        }
        _searchItem.setShowAsAction(10);
        _searchItem.setActionView(this.container);
        // Runs before the expand listener is installed below, so that listener's steps are not run
        // for this expansion; focus is cleared afterwards.
        if (this.expandRequested) {
            _searchItem.expandActionView();
            this.searchEditText.clearFocus();
        }
        // Setting the text fires the text watcher, so a pending query is reported and, if it is
        // non-empty, scheduled for submit like typed text.
        if (this.pendingQuery != null) {
            this.searchEditText.setText(this.pendingQuery);
            this.pendingQuery = null;
        }
        MenuItemCompat.setOnActionExpandListener(_searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                SearchViewWrapper.this.expanded = true;
                if (SearchViewWrapper.this.expandListener != null) {
                    SearchViewWrapper.this.expandListener.onExpandStateChanged(true);
                }
                SearchViewWrapper.this.searchEditText.requestFocus();
                // The keyboard request is posted so that it runs after the focus request has been
                // handled.
                SearchViewWrapper.this.searchEditText.post(new Runnable() {
                    public void run() {
                        ((InputMethodManager) SearchViewWrapper.this.activity.getSystemService("input_method")).showSoftInput(SearchViewWrapper.this.searchEditText, 0);
                    }
                });
                // Hide the other menu items while searching, remembering their visibility
                SearchViewWrapper.this.menuItemVisibility = new boolean[menu.size()];
                // The array is indexed by menu position, and collapse restores items by the same
                // positions.
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i) != _searchItem) {
                        SearchViewWrapper.this.menuItemVisibility[i] = menu.getItem(i).isVisible();
                        menu.getItem(i).setVisible(false);
                    }
                }
                // Zero scroll flags keep the toolbar from scrolling while searching; the old flags
                // are saved for collapse.
                ViewGroup.LayoutParams lp = SearchViewWrapper.this.toolbar == null ? null : SearchViewWrapper.this.toolbar.getLayoutParams();
                if (lp instanceof AppBarLayout.LayoutParams) {
                    AppBarLayout.LayoutParams barlp = (AppBarLayout.LayoutParams) lp;
                    SearchViewWrapper.this.appBarScrollFlags = barlp.getScrollFlags();
                    barlp.setScrollFlags(0);
                }
                // Returning true lets the expansion go ahead.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                int i = 0;
                SearchViewWrapper.this.expanded = false;
                if (SearchViewWrapper.this.expandListener != null) {
                    SearchViewWrapper.this.expandListener.onExpandStateChanged(false);
                }
                ((InputMethodManager) SearchViewWrapper.this.activity.getSystemService("input_method")).hideSoftInputFromWindow(SearchViewWrapper.this.searchEditText.getWindowToken(), 0);
                // clearQuery reports onQueryChanged with an empty string itself, on top of what
                // the text watcher reports for the emptied field.
                if (SearchViewWrapper.this.clearQueryOnCollapse) {
                    SearchViewWrapper.this.clearQuery();
                    while (i < menu.size()) {
                        // The restore skips the search item and does nothing if the array was
                        // never filled.
                        if (!(menu.getItem(i) == _searchItem || SearchViewWrapper.this.menuItemVisibility == null)) {
                            menu.getItem(i).setVisible(SearchViewWrapper.this.menuItemVisibility[i]);
                        }
                        i++;
                    }
                    ViewGroup.LayoutParams lp = SearchViewWrapper.this.toolbar == null ? null : SearchViewWrapper.this.toolbar.getLayoutParams();
                    if (lp instanceof AppBarLayout.LayoutParams) {
                        ((AppBarLayout.LayoutParams) lp).setScrollFlags(SearchViewWrapper.this.appBarScrollFlags);
                    }
                } else {
                    // With clearing off, the hidden items and zeroed scroll flags are left as they
                    // are, and the activity's back handling runs instead.
                    SearchViewWrapper.this.activity.onBackPressed();
                }
                // Returning true lets the collapse go ahead.
                return true;
            }
        });
        this.searchItem = _searchItem;
    }

    public void setFilterClickListener(View.OnClickListener listener) {
        this.filterButton.setOnClickListener(listener);
    }

    public void setExpandListener(ExpandStateListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setHint(String hint) {
        this.searchEditText.setHint(hint);
    }

    /**
     * Before setupMenu the request is only stored; after it, expanding or collapsing the item runs
     * the listener installed there.
     */
    public void setExpanded(boolean expanded) {
        if (this.searchItem == null) {
            this.expandRequested = expanded;
        } else if (expanded) {
            this.searchItem.expandActionView();
        } else {
            this.searchItem.collapseActionView();
        }
    }

    /**
     * Moves the cursor to the end, e.g. "abc" leaves it at 3; a null or empty query leaves the
     * selection where setText put it.
     */
    public void setQuery(String query) {
        this.searchEditText.setText(query);
        if (!TextUtils.isEmpty(query)) {
            this.searchEditText.setSelection(query.length());
        }
    }

    /**
     * Expands again only when restore is true and the wrapper was expanded.
     */
    public void restoreExpandState(boolean restore) {
        if (restore && this.expanded) {
            this.searchItem.expandActionView();
            this.searchEditText.clearFocus();
        }
    }

    public boolean isExpandRequested() {
        return this.expandRequested;
    }

    public String getQuery() {
        return this.searchEditText.getText().toString();
    }

    /**
     * Sets the text and submits it at once; the debounced submit that setting it scheduled is
     * cancelled, so the listener receives onQuerySubmit with the query once.
     */
    public void submitQuery(String query) {
        setQuery(query);
        if (this.pendingSearch != null) {
            this.searchEditText.removeCallbacks(this.pendingSearch);
            this.pendingSearch = null;
        }
        this.queryListener.onQuerySubmit(query);
    }

    /**
     * Changes voice mode and updates the voice button at once; the button swap in the text watcher
     * reads the same flag.
     */
    public void setVoiceEnabled(boolean voiceEnabled) {
        this.clearOnCollapse = voiceEnabled;
        updateVoiceButton();
    }

    /**
     * Clearing focus and then handing it to the hidden focusable view keeps focus off the field.
     */
    public void moveFocusAway() {
        this.searchEditText.clearFocus();
        this.focusSink.requestFocus();
    }

    public void setFilterVisible(boolean visible) {
        this.filterButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clearQuery() {
        setQuery("");
        this.queryListener.onQueryChanged("");
    }

    /**
     * A disabled filter button is drawn at 0.39 alpha.
     */
    public void setFilterEnabled(boolean enabled) {
        this.filterButton.setEnabled(enabled);
        this.filterButton.setAlpha(enabled ? 1.0f : 0.39f);
    }

    public void hideKeyboard() {
        if (this.searchEditText != null) {
            KeyboardUtils.hideKeyboard(this.searchEditText);
        }
    }

    public void setMenuItemVisible(boolean v) {
        this.searchItem.setVisible(v);
    }

    /**
     * When false, collapsing calls the activity's back action instead of clearing the query.
     */
    public void setClearQueryOnCollapse(boolean clearQueryOnCollapse) {
        this.clearQueryOnCollapse = clearQueryOnCollapse;
    }
}
