/*
 * View side of the add button: it shows the text, enabled state and visibility set by the
 * presenter.
 */
package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.live.base.BaseView;

public interface AddButtonContract$View extends BaseView<AddButtonContract$Presenter> {
    void setButtonText(String text, boolean showRequests, boolean disabled);

    void setVisible(boolean visible);
}
