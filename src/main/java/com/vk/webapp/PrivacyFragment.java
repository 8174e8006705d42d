/*
 * Web fragment that loads the https privacy page on the companion's host, passing the current
 * language, and adds closed_profile=1 when its builder set that flag.
 */
package com.vk.webapp;

import android.net.Uri;
import android.os.Bundle;

import com.vk.core.util.LangUtils;
import com.vk.navigation.Navigator;

public final class PrivacyFragment extends VkUiFragment {

    public static final class Builder extends Navigator {
        public Builder() {
            super(PrivacyFragment.class);
        }

        /**
         * Stores the argument that onCreate reads to add closed_profile=1 to the page URL.
         */
        public final Builder withClosedProfile() {
            this.args.putBoolean("closed_profile", true);
            return this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri.Builder builder = new Uri.Builder().scheme("https").authority(Companion.getHost()).appendPath("privacy").appendQueryParameter("lang", LangUtils.getLanguage());
        Bundle arg = getArguments();
        // When there are no arguments or the flag is absent, the query parameter is left out.
        if (arg != null && arg.getBoolean("closed_profile", false)) {
            builder.appendQueryParameter("closed_profile", "1");
        }
        loadUrl(builder.build().toString());
    }
}
