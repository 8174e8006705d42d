/*
 * Declares a screen contract whose INSTANCE constant holds one Instance object, built through a
 * private constructor.
 */
package com.vk.discover.a;

import com.vk.screen.BaseScreenContract;

public interface GatewaysContract extends BaseScreenContract {

    Instance INSTANCE = Instance.instance;

    final class Instance {

        static final GatewaysContract.Instance instance = new GatewaysContract.Instance();

        private Instance() {

        }
    }
}
