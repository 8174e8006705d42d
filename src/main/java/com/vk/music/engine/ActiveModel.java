/*
 * A model that can be activated, deactivated, and saved to or restored from a Bundle.
 */
package com.vk.music.engine;

import android.os.Bundle;

public interface ActiveModel {
    void activate();

    void deactivate();

    void restoreState(Bundle bundle);

    Bundle saveState();
}
