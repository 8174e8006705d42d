package com.vk.attachpicker;

import com.dalsaza.lite.VKActivity;

/**
 * The attach picker's screen. The search field takes its dark look on it.
 */
public class AttachActivity extends VKActivity {
}
