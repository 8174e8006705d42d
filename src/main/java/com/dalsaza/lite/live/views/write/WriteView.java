/*
 * Builds its row in code, with the input taking the spare width and send, like, gifts, action and
 * mask buttons appended after it. Each click forwards to the presenter, and so do resetState and
 * setState, so setPresenter must come first. setState picks which controls show from the State and
 * the presenter's answers. The superMessage flag set by setSuperMessageStatus decides which send
 * method a tap uses.
 */
package com.dalsaza.lite.live.views.write;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.vk.core.util.KeyboardUtils;

/**
 * The bar under a live video: the comment input and its send button (a super message goes to the
 * streamer alone), the like, gifts and action buttons, and the masks button while streaming.
 */
public class WriteView extends LinearLayout implements WriteContract$View {
    private WriteContract$Presenter presenter;
    private final EditText input;
    private final Button send;
    private final Button like;
    private final Button gifts;
    private final Button action;
    private final Button mask;
    /**
     * Starts false, so sending goes to sendMessage until setSuperMessageStatus(true).
     */
    private boolean superMessage;

    public WriteView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setId(R.id.live_write_input);
        input.setHint(R.string.live_write_hint);
        // Width 0 with weight 1 gives the input whatever the buttons leave.
        addView(input, new LayoutParams(0, -2, 1f));
        send = button(R.id.live_write_send, R.string.live_write_send, v -> {
            // Trimmed, so text of spaces alone sends nothing, and "  hi " is sent as "hi". The
            // input is not cleared here; clearInput is a separate call.
            String text = input.getText().toString().trim();
            if (!text.isEmpty() && superMessage) {
                presenter.sendPrivateMessage(text);
            } else if (!text.isEmpty()) {
                presenter.sendMessage(text);
            }
        });
        like = button(R.id.live_write_like, R.string.live_write_like, v -> presenter.addToFavorites());
        gifts = button(R.id.live_write_gifts, R.string.live_write_gifts, v -> presenter.showGifts());
        action = button(R.id.live_write_action, R.string.live_action_open, v -> presenter.onActionButtonClick());
        // Both start GONE; resetState shows the action button and setState shows the mask button.
        action.setVisibility(GONE);
        mask = button(R.id.live_write_mask, R.string.live_write_mask, v -> presenter.toggleMask());
        mask.setVisibility(GONE);
    }

    private Button button(int id, int text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        // Each button wraps its text and is appended to the right of the views before it.
        addView(button, new LayoutParams(-2, -2));
        return button;
    }

    @Override
    public void setKeyboardVisible(boolean visible) {
        if (visible) {
            KeyboardUtils.showKeyboard(input);
        } else {
            KeyboardUtils.hideKeyboard(input);
        }
    }

    @Override
    public void clearInput() {
        input.setText("");
    }

    @Override
    public void resetState() {
        clearInput();
        // The action button's visibility is asked of the presenter again on each reset.
        action.setVisibility(presenter.hasActionButton() ? VISIBLE : GONE);
    }

    @Override
    public void showSuperMessage() {
        // Only the hint changes; the superMessage flag stays as it was.
        input.setHint(R.string.live_write_super_message_sent);
    }

    @Override
    public void showLikeAnimation() {
        // Grows to 1.3 times its size, then the end action shrinks it back to 1; both animations
        // start on their own.
        like.animate().scaleX(1.3f).scaleY(1.3f).withEndAction(() -> like.animate().scaleX(1f).scaleY(1f));
    }

    @Override
    public void showFocus() {
        input.requestFocus();
    }

    @Override
    public void hideFocus() {
        input.clearFocus();
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(input);
    }

    @Override
    public boolean isAttached() {
        return isAttachedToWindow();
    }

    @Override
    public void setActionButtonText(String text) {
        action.setText(text);
    }

    @Override
    public void setMaskButtonState(boolean active) {
        mask.setSelected(active);
        // The selected state and the label both follow active.
        mask.setText(active ? R.string.live_write_mask_on : R.string.live_write_mask);
    }

    @Override
    public void setRedDot(boolean visible) {
        // The new-gifts mark is shown by swapping the button's label.
        gifts.setText(visible ? R.string.live_write_gifts_new : R.string.live_write_gifts);
    }

    @Override
    public void setState(WriteContract$State state) {
        // Input and send show only in FULL when the video is commentable. For example, STREAMING
        // with masks available hides input, send and like and shows mask. Gifts and action are
        // left as they were.
        boolean comments = state == WriteContract$State.FULL && presenter.isCommentable();
        input.setVisibility(comments ? VISIBLE : GONE);
        send.setVisibility(comments ? VISIBLE : GONE);
        like.setVisibility(state == WriteContract$State.STREAMING ? GONE : VISIBLE);
        mask.setVisibility(state == WriteContract$State.STREAMING && presenter.isMaskAvailable() ? VISIBLE : GONE);
    }

    @Override
    public void setSuperMessageStatus(boolean enabled) {
        // A super message goes to the streamer alone.
        superMessage = enabled;
        // The hint follows the flag, so the user can see which kind of message the next send
        // makes.
        input.setHint(enabled ? R.string.live_write_super_message_hint : R.string.live_write_hint);
    }

    @Override
    public WriteContract$Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(WriteContract$Presenter presenter) {
        this.presenter = presenter;
    }
}
