/*
 * Non-instantiable holder of a static ImBridge2.Stub and the constant code 201 returned by
 * getCode.
 */
package com.vk.im.ui.a;

import com.vk.im.ui.bridges.ImBridge2;

public final class ImBridgeCodes {

    final static ImBridge2.Stub bridge = new ImBridge2.Stub();

    private final static int CODE = 201;

    private ImBridgeCodes() {
    }

    public final int getCode() {
        return CODE;
    }
}
