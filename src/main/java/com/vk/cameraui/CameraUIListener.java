/*
 * Callback for camera activity results and for changes of the share toggle.
 */
package com.vk.cameraui;

import android.content.Intent;

public interface CameraUIListener {
    void onActivityResult(int requestCode, Intent data);

    void onShareToggled(boolean value);
}
