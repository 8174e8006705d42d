package com.vk.attachpicker;

import android.content.Intent;
import android.view.View;

/**
 * The host of the picker's screens: finds its views and ends with a result (null: cancelled).
 */
public interface AttachResulter {
    <T extends View> T findView(int id);

    void setResultAndFinish(Intent intent);
}
