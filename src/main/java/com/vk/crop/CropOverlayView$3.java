/*
 * Exposes the overlay's getY0 and setY0 pair as a Float Property, so animators and other Property
 * users can read and drive it.
 */
package com.vk.crop;

import android.util.Property;

final class CropOverlayView$3 extends Property<CropOverlayView, Float> {
    CropOverlayView$3(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public Float get(CropOverlayView cropOverlayView) {
        return cropOverlayView.getY0();
    }

    @Override
    public void set(CropOverlayView cropOverlayView, Float f) {
        cropOverlayView.setY0(f);
    }
}
