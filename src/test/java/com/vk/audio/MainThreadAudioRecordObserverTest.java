/*
 * Wraps an observer with MainThreadAudioRecordObserver, fires two callbacks from a worker thread
 * and checks that they run later on the main looper, in order, with their arguments unchanged. The
 * callbacks append to a shared list, whose size is the signal the test waits on.
 */
package com.vk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.dalsaza.lite.api.TestApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Callbacks made on a worker thread reach the wrapped observer on the main thread, arguments as given. */
@RunWith(RobolectricTestRunner.class)
public class MainThreadAudioRecordObserverTest {

    @Test
    public void workerCallbacksArriveOnTheMainThread() throws Exception {
        List<String> calls = new ArrayList<>();
        byte[] wave = {1, 2, 3};
        File file = new File("voice.ogg");
        // Only onRecordComplete and onRecordError are exercised; the other two callbacks stay
        // empty.
        AudioRecordObserver wrapped = MainThreadAudioRecordObserver.wrap(new AudioRecordObserver() {
            @Override
            public void onRecordComplete(String text, File f, boolean vip, boolean bugged, long duration, byte[] waveForm, AudioMessageSource source) {
                // A callback run off the main thread fails here, inside the callback, before
                // anything is added to the list.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                // assertSame checks that the very array given by the worker arrives, not an equal
                // copy.
                assertSame(wave, waveForm);
                calls.add("complete " + f.getName() + " " + duration);
            }

            @Override
            public void onRecordError(String errorMessage) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                calls.add("error " + errorMessage);
            }

            @Override
            public void onRecordStopped(String duration, File f, boolean value) {
            }

            @Override
            public void onRecordProgress(String duration, long value, double amplitude) {
            }
        });
        Thread worker = new Thread(() -> {
            // A null source is passed to show that it goes through the wrapper as well.
            wrapped.onRecordComplete("t", file, false, false, 1500, wave, null);
            wrapped.onRecordError("mic busy");
        });
        worker.start();
        worker.join();
        // After join the worker has returned, yet nothing has run: the wrapper queued both calls
        // on the main looper instead of calling through.
        assertEquals(0, calls.size());
        // Running the main looper executes the queued calls; the following asserts check they ran
        // in the order posted.
        TestApi.runMainLooperUntil(() -> calls.size() == 2);
        assertEquals("complete voice.ogg 1500", calls.get(0));
        assertEquals("error mic busy", calls.get(1));
    }
}
