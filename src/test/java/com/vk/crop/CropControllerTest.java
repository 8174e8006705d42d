package com.vk.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop frame's top edge animates to its target; a new target cuts the running animation short and the controller is free again at the end. */
@RunWith(RobolectricTestRunner.class)
public class CropControllerTest {

    @Test
    public void topEdgeAnimatesAndCancelledAnimationFinishes() {
        CropOverlayView overlay = new CropOverlayView(RuntimeEnvironment.getApplication());
        overlay.setCropRect(new RectF(0, 100, 200, 300));
        CropController controller = new CropController(overlay);

        controller.animateTop(80f);
        assertTrue(controller.isAnimating());
        controller.animateTop(20f);
        assertTrue(controller.isAnimating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(controller.isAnimating());
        assertEquals(new RectF(0, 20, 200, 300), overlay.getCropRect());
    }
}
