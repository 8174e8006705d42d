/*
 * Exercises CropFragment inside a minimal host activity. It writes a 200x100 PNG, adds the
 * fragment for that file and waits until the image is shown and the crop overlay has a size. It
 * then presses Done and polls the host until the fragment reports a Uri, which it decodes and
 * measures.
 */
package com.vk.avatarpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 200x100 picture gets the square frame on its middle; Done saves that square, as wide as the frame, and hands the file to the host. */
@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {

    /**
     * The fragment hands its result to its activity through CropFragmentHost, so the test's host
     * only records the Uri.
     */
    public static class Host extends FragmentActivity implements CropFragmentHost {
        /**
         * Stays null until the save after Done completes; the test polls it.
         */
        Uri result;

        @Override
        public void onCropResult(Uri uri) {
            result = uri;
        }
    }

    @Test
    public void doneSavesTheFramedSquareForTheHost() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The theme is set before the fragment is added, so the fragment's views are inflated with
        // it.
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CropFragment.Companion.newInstance(Uri.fromFile(picture))).commitNow();
        CropImageView crop = host.findViewById(R.id.crop_image_view);
        // Done is only meaningful once the image is drawn and the overlay has a non-zero crop
        // width; before that the frame has no size.
        TestApi.runMainLooperUntil(() -> ((ImageView) crop.getChildAt(0)).getDrawable() != null
                && crop.overlayView().getCropWidth() > 0);

        host.findViewById(R.id.done_button).performClick();
        TestApi.runMainLooperUntil(() -> host.result != null);

        Bitmap saved = BitmapFactory.decodeFile(host.result.getPath());
        assertNotNull(saved);
        // The expected width is half the crop view's width with integer division; for example, a
        // view 481 px wide gives a 240 px square.
        assertEquals(crop.getWidth() / 2, saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
    }
}
