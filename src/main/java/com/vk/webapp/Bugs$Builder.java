/*
 * Navigator builder whose target fragment class is Bugs; it adds no arguments.
 */
package com.vk.webapp;

import com.vk.navigation.Navigator;

public class Bugs$Builder extends Navigator {
    public Bugs$Builder() {
        super(Bugs.class);
    }
}
