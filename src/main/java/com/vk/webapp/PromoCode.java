/*
 * Web fragment that, on creation, loads the https promo_codes page on the companion's host with
 * the current language as the lang parameter; its Builder adds no arguments.
 */
package com.vk.webapp;

import android.net.Uri;
import android.os.Bundle;

import com.vk.core.util.LangUtils;
import com.vk.navigation.Navigator;

public class PromoCode extends VkUiFragment {

    public static class Builder extends Navigator {
        public Builder() {
            super(PromoCode.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(new Uri.Builder().scheme("https").authority(Companion.getHost()).appendPath("promo_codes").appendQueryParameter("lang", LangUtils.getLanguage()).build().toString());
    }
}
