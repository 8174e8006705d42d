/*
 * Image button that opens the live-video actions sheet for its presenter. A click asks the
 * presenter to load user state, and the presenter then calls back showActionsSheet. That method
 * builds the sheet from the presenter's getters and registers this view as both action and sheet
 * listener. Menu item clicks are routed to presenter methods, and onDetach cancels the presenter's
 * requests and dismisses any open sheet.
 */
package com.dalsaza.lite.live.views.menubutton;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.vk.core.util.ContextExt;
import com.vk.video.actions.LiveVideoMenuActionsBuilder;
import com.vk.video.actions.VideoActionsSheet;

public class MenuButtonView extends AppCompatImageButton implements VideoActionsSheet.ActionListener, VideoActionsSheet.SheetListener, MenuButtonContract.View {

    private MenuButtonContract.Presenter presenter;
    private VideoActionsSheet actionsSheet;

    public MenuButtonView(Context context) {
        this(context, null);
    }

    public MenuButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231699));
        // presenter is not checked here, so setPresenter must be called before the button can be
        // clicked.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadUserState();
            }
        });
    }

    @Override
    public void setStatus(int status) {
        // nothing to do here
    }

    public void showActionsSheet() {
        // Any open sheet is dismissed first, so at most one is shown; onSheetDismissed also clears
        // the field when the user closes it.
        if (actionsSheet != null) {
            actionsSheet.dismiss();
            actionsSheet = null;
        }

        // The builder takes its flags in a fixed order: own video, pinned, viewer, commentable,
        // can watch, busy, removable, member. The context must resolve to an AppCompatActivity for
        // the cast to succeed.
        actionsSheet = new LiveVideoMenuActionsBuilder(
            getContext(),
            presenter.isOwnVideo(),
            presenter.isPinned(),
            presenter.isViewer(),
            presenter.isCommentable(),
            presenter.canWatch(),
            presenter.isBusy(),
            presenter.isRemovable(),
            presenter.isMember())
            .show((AppCompatActivity) ContextExt.toActivity(getContext()), "menu_live_video_options", this, null);
    }

    @Override
    public void onSheetShown(String tag) {

    }

    @Override
    public void onSheetDismissed(String tag) {
        actionsSheet = null;
    }

    @Override
    public void onMenuItemClick(@IdRes int menuItemId) {
        // Each menu item id maps to one presenter call, and two ids call setNotificationsEnabled
        // with true and false. Ids not listed are ignored.
        switch (menuItemId) {
            case 2131363347:
                presenter.shareVideo();
                break;
            case 2131363342:
                presenter.copyLink();
                break;
            case 2131363348:
                presenter.loadViewers();
                break;
            case 2131363345:
                presenter.toggleViewer();
                break;
            case 2131363341:
                presenter.setNotificationsEnabled(true);
                break;
            case 2131363350:
                presenter.setNotificationsEnabled(false);
                break;
            case 2131363346:
                presenter.reportVideo();
                break;
            case 2131363343:
                presenter.close();
                break;
            case 2131363340:
                presenter.loadViewerState();
                break;
            case 2131363344:
                presenter.toggleSubscription();
                break;
        }
    }

    @Override
    public void onSheetStart() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onDetach() {
        // Cancels the presenter's pending requests and closes any open sheet; each step is skipped
        // when its object is unset.
        if (presenter != null) {
            presenter.disposeRequests();
        }

        if (actionsSheet != null) {
            actionsSheet.dismiss();
            actionsSheet = null;
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public MenuButtonContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(MenuButtonContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
