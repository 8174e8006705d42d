package com.dalsaza.lite.live;

import com.dalsaza.lite.VKActivity;

/**
 * The live broadcast player; no headset suggestion is shown over it.
 */
public class LivePlayerActivity extends VKActivity {
}
