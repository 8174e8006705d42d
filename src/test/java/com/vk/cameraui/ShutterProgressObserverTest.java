/*
 * Feeds progress streams into ShutterProgressObserver and reads back the ShutterButton's progress
 * and the durations its click listener receives. The boolean argument decides whether completion
 * calls the listener; the long is the duration passed.
 */
package com.vk.cameraui;

import static org.junit.Assert.assertEquals;

import com.vk.cameraui.widgets.ShutterButton;
import com.vk.cameraui.widgets.ShutterProgressObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shutter's ring follows the progress; its listener gets the duration on completion only when asked, never on error. */
@RunWith(RobolectricTestRunner.class)
public class ShutterProgressObserverTest {

    @Test
    public void progressFillsTheRingAndCompletionNotifiesOnlyWhenAsked() {
        ShutterButton button = new ShutterButton(RuntimeEnvironment.getApplication());
        List<Long> clicks = new ArrayList<>();
        button.setClickListener(clicks::add);

        // just emits 0.25 and then 1 before completing; with the flag true, completion passes
        // 15000 to the listener.
        Observable.just(0.25f, 1f).subscribe(new ShutterProgressObserver(button, true, 15000L));
        assertEquals(1f, button.getProgress(), 0f);
        assertEquals(List.of(15000L), clicks);

        // The flag is false, so this stream sets progress to 0.5 and completes without calling the
        // listener.
        Observable.just(0.5f).subscribe(new ShutterProgressObserver(button, false, 3000L));
        Observable.<Float>error(new RuntimeException()).subscribe(new ShutterProgressObserver(button, true, 4000L));
        // The error stream emits no value, so the progress stays at the 0.5 left by the previous
        // stream.
        assertEquals(0.5f, button.getProgress(), 0f);
        assertEquals(List.of(15000L), clicks);
    }
}
