/*
 * Contract for draft items that turn themselves into JSON, with a shared default.
 */
package com.vk.newsfeed.c;

import org.json.JSONObject;

public interface PostingDraftJsonItem {

    PostingDraftJsonDefault DEFAULT = PostingDraftJsonDefault.DEFAULT;

    JSONObject toJson();
}
