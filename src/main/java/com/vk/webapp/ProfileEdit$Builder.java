/*
 * Navigator builder whose target fragment class is ProfileEdit; it adds no arguments.
 */
package com.vk.webapp;

import com.vk.navigation.Navigator;

public class ProfileEdit$Builder extends Navigator {
    public ProfileEdit$Builder() {
        super(ProfileEdit.class);
    }
}
