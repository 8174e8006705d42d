/*
 * Popup window that acts as the view for a DaPresenter, forwarding cancel, confirm and dismiss to
 * it when one is set. Its root layout is taken lazily from the content view, and only when that
 * view is a RelativeLayout. prepareDismiss notifies the presenter first, then moves focus to the
 * root and hides the soft keyboard, once right away and again in a posted runnable.
 */
package com.dalsaza.lite.live.views.da;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class DaView extends PopupWindow implements PresenterView {
    private DaPresenter contract;
    private RelativeLayout rootLayout;

    public DaPresenter getContract() {
        return contract;
    }

    public void setContract(DaPresenter contract) {
        this.contract = contract;
    }

    public void hideKeyboard() {
        // Does nothing until a RelativeLayout content view exists; root() also caches it.
        if (root() == null) return;
        View view = rootLayout.getFocusedChild();
        // The keyboard is hidden only when a direct child of the root holds focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void prepareDismiss() {
        // The presenter is told first, even when there is no root layout to refocus.
        if (contract != null) {
            contract.onDismiss();
        }
        if (root() == null) return;
        rootLayout.requestFocus();
        hideKeyboard();
        // Repeat once the layout pass is done, focus may have moved back to an input
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                rootLayout.requestFocus();
                hideKeyboard();
            }
        });
    }

    private RelativeLayout root() {
        // Once cached, the root is kept, and a content view set later is not read again.
        if (rootLayout == null && getContentView() instanceof RelativeLayout) {
            rootLayout = (RelativeLayout) getContentView();
        }
        return rootLayout;
    }

    public void onCancel() {
        if (contract != null) contract.onCancel();
    }

    public void onConfirm() {
        if (contract != null) contract.onConfirm();
    }

    public Context getContext() {
        // Taken from the content view; null when none is set.
        return getContentView() != null ? getContentView().getContext() : null;
    }

    public Object getPresenter() {
        return getContract();
    }

    /**
     * The cast requires a DaPresenter; any other non-null object throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setContract((DaPresenter) presenter);
    }

}
