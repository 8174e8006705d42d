/*
 * Builds the sheet's widgets in code and stacks them vertically, with the recipient list taking
 * the height the others leave. Show and hide methods switch between the list, progress, error and
 * empty states. showActions and showSendButton each hide the other. Every click and query edit
 * goes to the Listener, which is read at event time. Row marks come from the Targets given to
 * setSelection, while setTargets chooses which list the rows draw.
 */
package com.vk.sharing.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.sharing.target.Target;
import com.vk.sharing.target.Targets;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The share sheet: title and subtitle (the chosen names), search, the recipients with a mark on
 * the selected ones, the actions row, the comment and the send button with the count. The
 * presenter in charge is its listener.
 */
public final class SharingView extends LinearLayout {

    /** What the sheet's user does. */
    public interface Listener {
        void onRetry();

        void onClearSearch();

        void onDismissed();

        void onLoadMore();

        void onClose();

        void onBack();

        void onSearchClick();

        void onQueryChanged(String query);

        void onTargetSelected(Target target, int index);

        void onSend();

        void onMenuItemSelected(int itemId);
    }

    /** The action row's item that hands the item to other apps. */
    public static final int ACTION_EXTERNAL = 3;

    /**
     * Field initializers run after super(context), so getContext() is already set when these
     * widgets are made.
     */
    private final TextView title = text();
    private final TextView subtitle = text();
    private final Button searchButton = new Button(getContext());
    private final EditText search = new EditText(getContext());
    private final View divider = new View(getContext());
    private final RecyclerView list = new RecyclerView(getContext());
    private final ProgressBar progress = new ProgressBar(getContext());
    private final TextView error = text();
    private final TextView empty = text();
    private final Button actions = new Button(getContext());
    private final EditText comment = new EditText(getContext());
    private final Button send = new Button(getContext());
    private final Adapter adapter = new Adapter();
    /**
     * What the rows draw. setTargets keeps the caller's list itself, so later changes to it show
     * at the next notify.
     */
    private List<Target> shown = new ArrayList<>();
    private Listener listener;
    /**
     * Null until setSelection; while null, no row is marked.
     */
    private Targets targets;
    /**
     * True only inside setSearchQuery, so edits made in code skip the listener.
     */
    private boolean settingQuery;

    public SharingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        searchButton.setText(R.string.search);
        // The lambdas read listener at click time, so the presenter set later still receives these
        // clicks.
        searchButton.setOnClickListener(v -> listener.onSearchClick());
        search.addTextChangedListener(new QueryWatcher());
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        error.setOnClickListener(v -> listener.onRetry());
        actions.setText(R.string.sharing_external);
        actions.setOnClickListener(v -> listener.onMenuItemSelected(ACTION_EXTERNAL));
        comment.setHint(R.string.comments_hint);
        send.setOnClickListener(v -> listener.onSend());
        // The array's order is the top-to-bottom order on screen.
        for (View v : new View[]{title, subtitle, searchButton, search, divider, progress, error, empty, list, actions, comment, send}) {
            // The list gets height 0 with weight 1, so it fills what is left; the divider is 1 px
            // high and every other view wraps its content. For example, the list's params are
            // (MATCH_PARENT, 0, 1).
            addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v == list ? 0 : v == divider ? 1 : ViewGroup.LayoutParams.WRAP_CONTENT, v == list ? 1 : 0));
        }
    }

    private TextView text() {
        return new TextView(getContext());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The selection the marks show. */
    public void setSelection(Targets targets) {
        this.targets = targets;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
        // Null or empty text makes the subtitle GONE, so it takes no space.
        subtitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        title.setVisibility(GONE);
    }

    public void showSearchButton() {
        searchButton.setVisibility(VISIBLE);
    }

    public void hideSearchButton() {
        searchButton.setVisibility(GONE);
    }

    public void showSearchField() {
        search.setVisibility(VISIBLE);
    }

    public void hideSearchField() {
        search.setVisibility(GONE);
    }

    public void focusSearchField() {
        search.requestFocus();
    }

    public void setSearchHint(CharSequence hint) {
        search.setHint(hint);
    }

    /** Sets the field's text without telling the listener. */
    public void setSearchQuery(String query) {
        // afterTextChanged runs inside setText while the flag is still true, so QueryWatcher skips
        // the listener. For example, restoring "cat" starts no search.
        settingQuery = true;
        search.setText(query);
        settingQuery = false;
    }

    public boolean isSearchQueryEmpty() {
        return TextUtils.isEmpty(search.getText());
    }

    /**
     * Swaps the button for the field; focus is left to focusSearchField.
     */
    public void enterSearchMode() {
        hideSearchButton();
        showSearchField();
    }

    public void exitSearchMode() {
        hideSearchField();
        showSearchButton();
    }

    /** Results on screen: the divider marks them off the field. */
    public void enterResultsMode() {
        setHeaderDividerVisible(true);
    }

    public void exitResultsMode() {
        setHeaderDividerVisible(false);
    }

    public void setHeaderDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmptyText(CharSequence text) {
        empty.setText(text);
    }

    public void setErrorMessage(CharSequence text) {
        error.setText(text);
    }

    public void setTargets(List<Target> targets) {
        // A null list is drawn as empty.
        shown = targets == null ? new ArrayList<>() : targets;
        adapter.notifyDataSetChanged();
    }

    /** Redraws one row (its mark after a selection). */
    public void updateTarget(int index) {
        // index is the row's adapter position, as passed to onTargetSelected.
        adapter.notifyItemChanged(index);
    }

    public void scrollToTop() {
        list.scrollToPosition(0);
    }

    public void showContent() {
        progress.setVisibility(GONE);
        error.setVisibility(GONE);
        list.setVisibility(VISIBLE);
        // The empty text shows only when shown is empty, so call this after setTargets.
        empty.setVisibility(shown.isEmpty() ? VISIBLE : GONE);
    }

    public void showProgress() {
        // The error's visibility is left as it was; hideError or showContent clears it.
        progress.setVisibility(VISIBLE);
        list.setVisibility(GONE);
        empty.setVisibility(GONE);
    }

    public void showError() {
        progress.setVisibility(GONE);
        list.setVisibility(GONE);
        empty.setVisibility(GONE);
        error.setVisibility(VISIBLE);
    }

    public void hideError() {
        error.setVisibility(GONE);
    }

    public void showActions() {
        // Hides the send button too; showSendButton does the reverse.
        actions.setVisibility(VISIBLE);
        send.setVisibility(GONE);
    }

    public void showExtendedMenu() {
        showActions();
    }

    public void hideActions() {
        actions.setVisibility(GONE);
    }

    public void showSendButton() {
        actions.setVisibility(GONE);
        send.setVisibility(VISIBLE);
    }

    public void hideSendButton() {
        send.setVisibility(GONE);
    }

    public void animateSendButton() {
        // Starts fully transparent and fades in with the animator's default duration.
        send.setAlpha(0f);
        send.animate().alpha(1f);
    }

    /** The button's count; 0 shows none. */
    public void setSendButtonCount(int count) {
        // 0 gives the plain send label; 3 is formatted into share_story_send.
        send.setText(count == 0 ? getContext().getString(R.string.comments_send) : getContext().getString(R.string.share_story_send, count));
    }

    public void showCommentField() {
        comment.setVisibility(VISIBLE);
    }

    public void hideCommentField() {
        comment.setVisibility(GONE);
    }

    public String getCommentText() {
        return comment.getText().toString();
    }

    /** Runs the action, then tells of its end. */
    public void startAction(Function0<Unit> done) {
        // done is posted to the view's queue, so it runs later on the UI thread, not within this
        // call.
        post(done::invoke);
    }

    /** Closes the sheet. */
    public void hide() {
        // The view goes GONE before the listener hears onClose.
        setVisibility(GONE);
        listener.onClose();
    }

    private final class QueryWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each user edit sends the whole current text, including an empty one after clearing.
            if (!settingQuery) listener.onQueryChanged(s.toString());
        }
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass around a plain TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        /**
         * Binding the last row posts onLoadMore, so the call runs after the bind pass rather than
         * inside it, and again each time that row is bound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Target target = shown.get(position);
            TextView row = (TextView) holder.itemView;
            // A selected target is drawn with a check mark before its name. With no Targets set,
            // rows show names only.
            row.setText(targets != null && targets.isSelected(target) ? "\u2713 " + target.b : target.b);
            // The position is read at click time, so it matches the row's current place even if
            // rows moved since binding.
            row.setOnClickListener(v -> listener.onTargetSelected(target, holder.getAdapterPosition()));
            // The last row asks for the next page.
            if (position == shown.size() - 1) post(listener::onLoadMore);
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
