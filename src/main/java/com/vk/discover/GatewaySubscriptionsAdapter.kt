package com.vk.discover

import com.vk.h.HintDismissable

/** The gateways' subscriptions, as the gateways header sees them. */
class GatewaySubscriptionsAdapter {
    /** The screen that closes a hint shown over the gateways when it goes. */
    interface HintDismissableProvider {
        fun getHintDismissable(): HintDismissable?
    }
}
