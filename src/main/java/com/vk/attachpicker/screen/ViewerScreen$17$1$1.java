/*
 * Runs on an io thread: it reads the image bounds first, picks a power-of-two sample size, decodes
 * and caches the bitmap, and only then posts back to the main thread.
 */
package com.vk.attachpicker.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vk.attachpicker.Picker;

/** Decodes a photo page's picture at no more than about 2048 pixels a side; the viewer shows it later. */
class ViewerScreen$17$1$1 implements Runnable {
    final ViewerScreen$17$1 a;

    ViewerScreen$17$1$1(ViewerScreen$17$1 load) {
        this.a = load;
    }

    @Override
    public void run() {
        ViewerScreen screen = a.b.a;
        String path = screen.entries.get(a.position).path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // The size doubles while the longer side over it exceeds 2048: for 5000x3000 it goes 2
        // (2500, still over), then 4 (1250), so 1250x750 is decoded; a failed bounds read ends the
        // loop and the null decode below returns.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) options.inSampleSize *= 2;
        Bitmap picture = BitmapFactory.decodeFile(path, options);
        if (picture == null) return;
        screen.pictures.put(a.position, picture);
        Picker.post(new ViewerDeferredRunnable(this));
    }
}
