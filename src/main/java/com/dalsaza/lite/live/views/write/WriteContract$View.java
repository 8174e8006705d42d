/*
 * Input panel operations the write presenter calls: keyboard and focus, input clearing, panel
 * state, red dot, mask and action buttons, like and super-message feedback. It also exposes the
 * Context used to resolve texts and open links.
 */
package com.dalsaza.lite.live.views.write;

import android.content.Context;

import com.dalsaza.lite.live.base.BaseView;

public interface WriteContract$View extends BaseView<WriteContract$Presenter> {
    void setKeyboardVisible(boolean visible);

    void clearInput();

    void resetState();

    void showSuperMessage();

    void showLikeAnimation();

    void showFocus();

    void hideFocus();

    void hideKeyboard();

    boolean isAttached();

    void setActionButtonText(String text);

    void setMaskButtonState(boolean active);

    void setRedDot(boolean visible);

    void setState(final WriteContract$State state);

    void setSuperMessageStatus(boolean enabled);

    @Override
    Context getContext();
}
