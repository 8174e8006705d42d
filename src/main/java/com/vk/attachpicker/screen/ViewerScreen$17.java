package com.vk.attachpicker.screen;

import android.support.v4.view.ViewPager;

import com.vk.attachpicker.Picker;

/** The viewer's page changes: the controls follow, and a photo's full picture is loaded once laid out. */
class ViewerScreen$17 extends ViewPager.SimpleOnPageChangeListener {
    final ViewerScreen a;

    ViewerScreen$17(ViewerScreen screen) {
        this.a = screen;
    }

    @Override
    public void onPageSelected(int position) {
        a.position = position;
        ViewerScreen.k(a);
        if (!a.entries.get(position).isVideo && !a.pictures.containsKey(position)) {
            Picker.post(new ViewerScreen$17$1(this, position));
        }
    }
}
