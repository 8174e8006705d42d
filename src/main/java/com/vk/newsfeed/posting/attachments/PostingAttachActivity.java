package com.vk.newsfeed.posting.attachments;

import com.dalsaza.lite.VKActivity;

/**
 * The screen that picks a new post's attachments. The search field takes its dark look on it.
 */
public class PostingAttachActivity extends VKActivity {
}
