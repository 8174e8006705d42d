/*
 * A button that follows the live video's owner. setPresenter links view and presenter both ways.
 * The presenter then drives the text, dimming and visibility through the contract methods.
 */
package com.dalsaza.lite.live.views.addbutton;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;

/**
 * The button that follows the live video's owner (joins the community, or adds the user).
 */
public class AddButtonView extends AppCompatButton implements AddButtonContract$View {
    private AddButtonContract$Presenter presenter;

    public AddButtonView(Context context) {
        super(context);
        setId(com.dalsaza.lite.R.id.live_add_button);
        setOnClickListener(new AddButtonView$1(this));
    }

    /**
     * Lets other classes of this package, such as the listener set in the constructor, read the
     * private presenter.
     */
    static AddButtonContract$Presenter presenterOf(AddButtonView view) {
        return view.presenter;
    }

    @Override
    public void setButtonText(String text, boolean showRequests, boolean disabled) {
        setText(text);
        // The disabled state is shown only as 60% opacity; nothing here stops clicks.
        setAlpha(disabled ? 0.6f : 1f);
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public AddButtonContract$Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(AddButtonContract$Presenter presenter) {
        // The field is set before attachView, so a presenter that calls back during attach already
        // finds itself through getPresenter.
        this.presenter = presenter;
        presenter.attachView(this);
    }
}
