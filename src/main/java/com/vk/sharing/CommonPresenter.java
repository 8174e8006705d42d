/*
 * Main sharing-dialog presenter. It shows the target list with a comment field and lets the user
 * either pick an action from the menu or select targets and send to them. The selection mode lives
 * in selectionState: a SingleSelectionState while nothing is selected and actions exist, otherwise
 * a MultiSelectionState. Each state's constructor updates the view, and a state switches mode by
 * assigning a new state. Three constructors cover a freshly opened dialog, a return from search
 * with an optional chosen target, and a return from group posting. Each of them ends by choosing
 * the selection state.
 */
package com.vk.sharing;

import com.vk.core.util.ToastUtils;
import com.vk.sharing.target.Target;
import com.vk.sharing.view.SharingView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class CommonPresenter extends BasePresenter {
    /**
     * Current selection mode; every target tap is handed to it.
     */
    private SelectionState selectionState;
    /**
     * Passed to view.startAction for menu item 3; when the view invokes it, the host is told
     * sharing completed.
     */
    private final Function0<Unit> sendCompletion = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            return sharingComplete();
        }

        public Unit sharingComplete() {
            CommonPresenter.this.host.onSharingComplete();
            return Unit.INSTANCE;
        }
    };

    /* Shown while nothing is selected: the action menu is available. */
    private final class SingleSelectionState extends SelectionState {
        /**
         * The first tap switches to multi-selection, and the new state's constructor selects the
         * tapped target.
         */
        @Override
        void onTargetSelected(Target target, int index) {
            CommonPresenter.this.selectionState = new MultiSelectionState(target, index);
        }

        SingleSelectionState() {
            super(CommonPresenter.this, null);
            CommonPresenter.this.view.setSubtitle(null);
            CommonPresenter.this.view.showActions();
        }

        /**
         * Reached when the only selected target is tapped again: toggling deselects it, and then
         * the action menu comes back.
         */
        SingleSelectionState(Target target, int index) {
            super(CommonPresenter.this, null);
            KitKatTransitions.beginTransition(CommonPresenter.this.view);
            toggleTarget(target, index);
            CommonPresenter.this.view.setSubtitle(null);
            CommonPresenter.this.view.showActions();
        }
    }

    /* Shown while targets are selected: the send button is available. */
    private final class MultiSelectionState extends SelectionState {
        /**
         * Used by updateSelectionState when targets are already selected or no actions exist; it
         * only reflects the current selection and toggles nothing.
         */
        MultiSelectionState() {
            super(CommonPresenter.this, null);
            CommonPresenter.this.view.showSendButton();
            updateSubtitle();
            updateSendButton();
        }

        /**
         * Reached from the single state on the first tap: toggling selects the target, and the
         * send button appears with an animation.
         */
        MultiSelectionState(Target target, int index) {
            super(CommonPresenter.this, null);
            KitKatTransitions.beginTransition(CommonPresenter.this.view);
            toggleTarget(target, index);
            updateSubtitle();
            CommonPresenter.this.view.showSendButton();
            CommonPresenter.this.view.animateSendButton();
        }

        @Override
        public void onTargetSelected(Target target, int index) {
            // Deselecting the last selected target returns to the action menu.
            if (CommonPresenter.this.targets.getSelectedCount() == 1 && CommonPresenter.this.targets.isSelected(target) && CommonPresenter.this.host.getActionsInfo().hasActions()) {
                CommonPresenter.this.selectionState = new SingleSelectionState(target, index);
                return;
            }
            toggleTarget(target, index);
            updateSubtitle();
            updateSendButton();
        }

        /**
         * Uses the b field of at most the first two selected targets. E.g. with five selected, the
         * string resource is formatted with the first two b values joined by ", " and the count 3.
         */
        private void updateSubtitle() {
            List<Target> selected = CommonPresenter.this.targets.getSelected();
            int selectedCount = selected.size();
            switch (selectedCount) {
                case 0:
                    CommonPresenter.this.view.setSubtitle(null);
                    return;
                case 1:
                    CommonPresenter.this.view.setSubtitle(selected.get(0).b);
                    return;
                case 2:
                    SharingView sharingView = CommonPresenter.this.view;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(selected.get(0).b);
                    stringBuilder.append(", ");
                    stringBuilder.append(selected.get(1).b);
                    sharingView.setSubtitle(stringBuilder.toString());
                    return;
                default:
                    SharingView subtitleView = CommonPresenter.this.view;
                    CommonPresenter commonPresenter = CommonPresenter.this;
                    int i = 2131823353;
                    Object[] objArr = new Object[2];
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(selected.get(0).b);
                    stringBuilder2.append(", ");
                    stringBuilder2.append(selected.get(1).b);
                    objArr[0] = stringBuilder2.toString();
                    objArr[1] = Integer.valueOf(selectedCount - 2);
                    subtitleView.setSubtitle(commonPresenter.getText(i, objArr));
                    return;
            }
        }

        /**
         * A single selection passes 0 and any other count passes unchanged; e.g. 1 → 0 and 3 → 3.
         */
        private void updateSendButton() {
            int selectedCount = CommonPresenter.this.targets.getSelectedCount();
            if (selectedCount == 1) {
                CommonPresenter.this.view.setSendButtonCount(0);
            } else {
                CommonPresenter.this.view.setSendButtonCount(selectedCount);
            }
        }
    }

    /**
     * Sets the title, empty-list and error texts from string resources and hides the error view;
     * all three constructors call it.
     */
    private void setupViews() {
        this.view.setTitle(getText(2131823354, new Object[0]));
        this.view.setEmptyText(getText(2131823335, new Object[0]));
        this.view.setErrorMessage(getText(2131823337, new Object[0]));
        this.view.hideError();
    }

    CommonPresenter(SharingHost host) {
        this(host, false);
    }

    /**
     * extendedMenu shows the extended menu and also skips the progress indicator while the first
     * page loads.
     */
    CommonPresenter(SharingHost host, boolean extendedMenu) {
        super(host);
        if (extendedMenu) {
            this.view.showExtendedMenu();
        }
        setupViews();
        // Loaded targets are shown at once. Otherwise a load from offset 0 starts unless one is
        // already running.
        if (this.targets.isLoaded()) {
            this.view.setTargets(this.targets.getTargets());
            this.view.showContent();
        } else {
            if (!this.loader.isLoading()) {
                this.loader.load(0);
            }
            if (!extendedMenu) {
                this.view.showProgress();
            }
        }
        // Setup for a freshly opened dialog: the comment field and search button are shown, and
        // the search field and error are hidden.
        this.view.hideSearchField();
        this.view.showCommentField();
        this.view.hideError();
        this.view.setHeaderDividerVisible(false);
        this.view.showSearchButton();
        this.view.showTitle();
        if (this.targets.isLoaded()) this.view.showContent();
        this.view.setTargets(this.targets.getTargets());
        updateSelectionState();
    }

    /**
     * Return from search: the target tapped there is added when absent and selected. It is null
     * when the user pressed back.
     */
    CommonPresenter(DialogSearchPresenter searchPresenter, Target initialSelection) {
        super(searchPresenter);
        KitKatTransitions.beginTransition(this.view);
        setupViews();
        if (initialSelection != null) {
            if (!this.targets.contains(initialSelection)) {
                this.targets.add(initialSelection);
            }
            this.targets.select(initialSelection);
        }
        // Clears the stored results and query so that the list shows all targets again.
        this.targets.setSearchResults(null);
        this.targets.setQuery("");
        this.view.exitSearchMode();
        this.view.hideSearchField();
        this.view.showTitle();
        this.view.setSearchQuery(null);
        this.view.setTargets(this.targets.getTargets());
        this.view.showContent();
        updateSelectionState();
    }

    /**
     * Return from group posting: the target list is reset, then loaded again from offset 0 if the
     * reset leaves it unloaded.
     */
    CommonPresenter(GroupPostPresenter postPresenter) {
        super(postPresenter);
        KitKatTransitions.beginTransition(this.view);
        setupViews();
        this.view.showTitle();
        this.view.hideSearchField();
        this.targets.reset();
        if (this.targets.isLoaded()) {
            this.view.setTargets(this.targets.getTargets());
            this.view.showContent();
        } else {
            if (!this.loader.isLoading()) {
                this.loader.load(0);
            }
            this.view.showProgress();
        }
        updateSelectionState();
    }

    private void updateSelectionState() {
        boolean noneSelected = true;
        // A missing host or missing actions info counts as having actions; only actions info that
        // reports none forces multi-selection.
        if (this.host == null || this.host.getActionsInfo() == null || this.host.getActionsInfo().hasActions()) {
            if (this.targets.getSelectedCount() != 0) {
                noneSelected = false;
            }
            if (noneSelected) {
                this.selectionState = new SingleSelectionState();
                return;
            }
            this.selectionState = new MultiSelectionState();
            return;
        }
        this.selectionState = new MultiSelectionState();
    }

    @Override
    public void onTargetsReset() {
        // Progress is shown only when a load is already under way after the reset.
        if (this.loader.isLoading()) {
            this.view.showProgress();
        }
    }

    @Override
    public void onTargetSelected(Target target, int index) {
        this.selectionState.onTargetSelected(target, index);
    }

    @Override
    public void onTargetsLoaded(ArrayList<Target> targets) {
        // The base class appends the page and updates the end flag; the whole list is then pushed
        // to the view again.
        super.onTargetsLoaded(targets);
        this.view.setTargets(this.targets.getTargets());
        this.view.showContent();
    }

    @Override
    public void onLoadMore() {
        // The next page starts at the current count, so with 40 targets loaded the request uses
        // offset 40. Nothing happens while a load is running or after the end.
        if (!(this.loader.isLoading() || this.targets.isEndReached())) {
            this.loader.load(this.targets.getCount());
        }
    }

    @Override
    public void onRetry() {
        // Retry loads from the current count, not from zero, and shows progress only when it
        // starts a load.
        if (!this.loader.isLoading()) {
            this.loader.load(this.targets.getCount());
            this.view.showProgress();
        }
    }

    @Override
    public void onSearchClick() {
        this.host.replacePresenter(new DialogSearchPresenter(this));
    }

    @Override
    public void onSend() {
        // With nothing selected, a toast string is shown and the dialog stays open.
        if (this.targets.getSelectedCount() != 0) {
            this.host.shareToTargets(this.view.getCommentText(), this.targets.getSelected());
            this.view.hide();
            return;
        }
        ToastUtils.show(getText(2131823358, new Object[0]));
    }

    @Override
    public void onMenuItemSelected(int itemId) {
        // Ids 1 and 2 switch presenters, 3 runs the view's action with sendCompletion, and 4 to 6
        // hand off to the host and hide the view. Any other id is ignored.
        switch (itemId) {
            case 1:
                this.host.replacePresenter(new WallPostPresenter(this));
                return;
            case 2:
                this.host.replacePresenter(new GroupPostPresenter(this));
                return;
            case 3:
                this.view.startAction(this.sendCompletion);
                return;
            case 4:
                this.host.shareToStory();
                this.view.hide();
                return;
            case 5:
                this.host.shareToGroup();
                this.view.hide();
                return;
            case 6:
                this.host.shareToWall();
                this.view.hide();
                return;
            default:
                return;
        }
    }
}
