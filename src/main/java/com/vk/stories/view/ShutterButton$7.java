/*
 * Animation property that exposes a shutter button's forward arrow scale as a Float, so an
 * animator can read and write it by name. get and set pass through the two helper methods, which
 * call the button's own getter and setter.
 */
package com.vk.stories.view;

import android.util.Property;

import com.vk.cameraui.widgets.ShutterButton;

final class ShutterButton$7 extends Property<ShutterButton, Float>
{
    ShutterButton$7(Class type, String name) {
        super(type, name);
    }

    public Float getForwardArrowScale(ShutterButton shutterButton) {
        return shutterButton.getForwardArrowScale();
    }

    public void setForwardArrowScale(ShutterButton shutterButton, Float value) {
        shutterButton.setForwardArrowScale(value);
    }

    @Override
    public Float get(ShutterButton object) {
        return getForwardArrowScale(object);
    }

    @Override
    public void set(ShutterButton object, Float value) {
        setForwardArrowScale(object, value);
    }
}
