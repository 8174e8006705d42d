/*
 * Non-instantiable holder for one shared static ImBridge.Stub instance.
 */
package com.vk.im.ui.a;

import com.vk.im.ui.bridges.ImBridge;

public final class ImBridgeHolder {

    static final ImBridge.Stub bridge = new ImBridge.Stub();

    private ImBridgeHolder() {

    }
}
