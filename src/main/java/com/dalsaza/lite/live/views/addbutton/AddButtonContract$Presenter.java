/*
 * Presenter side of the add button: it receives views, click events, a context and a stats logger.
 */
package com.dalsaza.lite.live.views.addbutton;

import android.content.Context;

import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.LiveStatNew;

public interface AddButtonContract$Presenter extends BasePresenter {
    void attachView(AddButtonContract$View view);

    void onButtonClick();

    void setContext(Context context);

    void setLiveStat(LiveStatNew liveStat);
}
