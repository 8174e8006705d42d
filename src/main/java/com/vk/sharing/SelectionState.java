package com.vk.sharing;

import com.vk.sharing.target.Target;

/** A state of the main sheet's selection: what a tap on a recipient does. */
abstract class SelectionState {
    private final CommonPresenter presenter;

    SelectionState(CommonPresenter presenter, Object unused) {
        this.presenter = presenter;
    }

    abstract void onTargetSelected(Target target, int index);

    /** Selects or deselects the recipient and redraws its row. */
    final void toggleTarget(Target target, int index) {
        presenter.targets.toggle(target);
        presenter.view.updateTarget(index);
    }
}
