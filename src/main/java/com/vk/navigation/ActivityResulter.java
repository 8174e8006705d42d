package com.vk.navigation;

import android.content.Intent;

/**
 * Gets the results of the activities that its screen started.
 */
public interface ActivityResulter {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
