/*
 * Runs a RecorderLoop in LOOP mode with a listener that stores the timeout flag and the finished
 * file in one-element arrays, which the anonymous listener can write to.
 */
package com.vk.media.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.media.MediaUtils.EncoderConfig;
import com.vk.media.frame.Frame;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderLoopTest {

    /** LOOP mode: frames are kept from the first until the 1 s limit, which stops the loop and encodes them to its file. */
    @Test
    public void loopRecordsFramesUntilItsLimitIntoTheFile() throws Exception {
        File file = File.createTempFile("loop", ".mp4");
        File[] done = new File[1];
        boolean[] timedOut = new boolean[1];
        RecorderLoop loop = new RecorderLoop();
        loop.setListener(new RecorderBase.Listener() {
            @Override
            public void onTimeout() {
                timedOut[0] = true;
            }

            @Override
            public void onFinished(File f) {
                done[0] = f;
            }
        });
        loop.setConfig(new EncoderConfig(320, 240, 30, 1000000, 64000, 44100));
        // The 1000 ms limit is well below what 40 frames spaced 60 ms apart can span, about 2.4 s,
        // so the timeout must fire before the frames run out.
        loop.setTimeout(1000);
        loop.setOutputFile(file);
        assertTrue(loop.start());
        // Frames are fed until onFinished reports a file or 40 have been sent, and the sleep
        // spaces them in real time so the limit can pass.
        for (int i = 0; i < 40 && done[0] == null; i++) {
            loop.processFrame(new Frame(new byte[] {1}), null);
            Thread.sleep(60);
        }
        assertTrue(timedOut[0]);
        assertEquals(file, done[0]);
        assertTrue(file.length() >= 5);
        assertEquals(RecorderBase.State.PREPARED, loop.state);
    }
}
