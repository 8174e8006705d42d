package com.dalsaza.lite.activities;

import com.dalsaza.lite.VKActivity;

/**
 * An embedded video's player; no headset suggestion is shown over it.
 */
public class VideoEmbedPlayerActivity extends VKActivity {
}
