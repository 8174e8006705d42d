/*
 * Click listener that sends every click on the add button view to its presenter's onButtonClick.
 */
package com.dalsaza.lite.live.views.addbutton;

import android.view.View;

class AddButtonView$1 implements View.OnClickListener {
    final AddButtonView addButtonView;

    AddButtonView$1(AddButtonView view) {
        addButtonView = view;
    }

    @Override
    public void onClick(View view) {
        AddButtonView.presenterOf(addButtonView).onButtonClick();
    }
}
