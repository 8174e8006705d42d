package com.vk.core.simplescreen;

import android.content.Context;
import android.view.View;

/**
 * One screen shown in a ScreenContainer: it makes its view and hears the host's pause, resume,
 * back and destroy.
 */
public abstract class BaseScreen {

    private ScreenContainer container;

    public abstract View createView(Context context);

    /** True when the screen handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public ScreenContainer getContainer() {
        return container;
    }

    public Context getContext() {
        return container.getContext();
    }

    /** Closes the screen: the container tells its listener. */
    public void dismiss() {
        if (container != null) {
            container.dismiss();
        }
    }

    void attach(ScreenContainer container) {
        this.container = container;
    }
}
