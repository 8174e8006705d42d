package com.dalsaza.lite.activities;

import com.dalsaza.lite.VKActivity;

/**
 * The player of videos hosted on YouTube; no headset suggestion is shown over it.
 */
public class YouTubeVideoPlayerActivity extends VKActivity {
}
