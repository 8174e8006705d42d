package com.vk.webapp;

import android.webkit.JavascriptInterface;

import com.dalsaza.lite.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The community-creation page's bridge: the created community's id opens its page. */
public class CommunityCreationFragment$Callback extends VkUiFragment.VkUiFragmentCallback {

    final CommunityCreationFragment fragment;

    CommunityCreationFragment$Callback(CommunityCreationFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /** data: {"group_id"} of the community the page created. */
    @JavascriptInterface
    public void VKWebAppGroupCreated(String data) throws JSONException {
        int groupId = new JSONObject(data).getInt("group_id");
        ViewUtils.runOnUiThread(new CommunityCreationFragment$Callback$OpenCommunity(this, groupId));
    }
}
