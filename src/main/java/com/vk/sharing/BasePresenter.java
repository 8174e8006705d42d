/*
 * Shared base for sharing-dialog presenters. At construction it takes the target list, target
 * loader and sharing view from the host and keeps them for subclasses. Loader callbacks and view
 * events arrive here, and the defaults either do nothing, update the target list, or hide or close
 * the view. Presenters replace each other through the host's replacePresenter, and the copy
 * constructor builds the new presenter from the previous one's host.
 */
package com.vk.sharing;

import com.vk.sharing.action.ActionsInfo;
import com.vk.sharing.picker.GroupPickerInfo;
import com.vk.sharing.target.Target;
import com.vk.sharing.target.Targets;
import com.vk.sharing.target.TargetsLoader;
import com.vk.sharing.view.SharingView;

import java.util.ArrayList;
import java.util.Collection;

abstract class BasePresenter implements TargetsLoader.Callback, SharingView.Listener {
    final SharingHost host;
    final TargetsLoader loader;
    final Targets targets;
    final SharingView view;

    /**
     * Gives presenters resources, the shared state objects and the concrete share actions from the
     * dialog that hosts them.
     */
    interface SharingHost {
        void close();

        String getString(int resId, Object... args);

        Targets getTargets();

        TargetsLoader getTargetsLoader();

        SharingView getSharingView();

        ActionsInfo getActionsInfo();

        GroupPickerInfo getGroupPickerInfo();

        void onSharingComplete();

        void openTarget(Target target);

        void openWallRepost(String comment, WallRepostSettings settings);

        void replacePresenter(BasePresenter presenter);

        void sendToTargets(String comment, Collection<Target> targets);

        void shareToGroup();

        void shareToStory();

        void shareToTargets(String comment, Collection<Target> targets);

        void shareToWall();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onClearSearch() {
        this.view.setSearchQuery(null);
    }

    @Override
    public void onDismissed() {
    }

    BasePresenter(SharingHost host) {
        this.host = host;
        this.targets = host.getTargets();
        this.loader = host.getTargetsLoader();
        this.view = host.getSharingView();
    }

    /**
     * Copy constructor that fetches targets, loader and view again from the earlier presenter's
     * host.
     */
    BasePresenter(BasePresenter basePresenter) {
        this(basePresenter.host);
    }

    /**
     * Resolves a string resource with format arguments through the host.
     */
    final String getText(int resId, Object... args) {
        return this.host.getString(resId, args);
    }

    public void onTargetsReset() {
    }

    public void onQueryChanged(String query) {
        this.targets.setQuery(query);
    }

    /**
     * Appends the loaded page to the shared target list before deciding whether more pages remain.
     */
    public void onTargetsLoaded(ArrayList<Target> targets) {
        this.targets.addTargets(targets);
        // A page shorter than a full one ends loading.
        this.targets.setEndReached(targets.size() < TargetsLoader.PAGE);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public final void onClose() {
        this.host.close();
    }

    public void onSearchResultsLoaded(ArrayList<Target> targets) {
        this.targets.setSearchResults(targets);
    }

    public void deselectTargets(ArrayList<Target> targets) {
        this.targets.deselect(targets);
    }

    public void onTargetsRemoved(ArrayList<Target> targets) {
    }

    @Override
    public void onBack() {
        // Back only hides the view here; DialogSearchPresenter overrides it to return to the main
        // list.
        this.view.hide();
    }

    public void onSend() {
    }

    /**
     * Hides the search, title, error, comment and send parts and clears the title and subtitle,
     * leaving a bare header for a subclass to set up.
     */
    protected final void resetView() {
        this.view.hideSearchButton();
        this.view.hideSearchField();
        this.view.hideTitle();
        this.view.setHeaderDividerVisible(false);
        this.view.hideError();
        this.view.hideCommentField();
        this.view.hideSendButton();
        this.view.setTitle(null);
        this.view.setSubtitle(null);
    }

    @Override
    public void onSearchClick() {
    }

    public void onTargetSelected(Target target, int index) {
    }

    public void onMenuItemSelected(int itemId) {
    }

    /**
     * Starts no load: it only shows the error view while the target list reports its first page as
     * not loaded.
     */
    public final void loadFirstPageIfNeeded() {
        if (!this.targets.isLoaded()) {
            this.view.showError();
        }
    }

    /**
     * Likewise makes no request: it shows the error view while search results are not loaded.
     */
    public final void loadNextPageIfNeeded() {
        if (!this.targets.isSearchLoaded()) {
            this.view.showError();
        }
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /**
     * The default refresh hides the view.
     */
    public void refreshView() {
        this.view.hide();
    }
}
