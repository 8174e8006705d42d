package livestub;

import com.vk.media.recorder.Analytics;

/**
 * Stand-in for the live broadcast's streamer: the camera, the encoder and the stream's upload
 * (device pieces and a media server, not rebuilt). It sends nothing: it keeps whether it runs,
 * which camera it would use and, for its analytics, the time streamed.
 */
public class LiveStreamer {
    private long startedAt;
    private long streamedMillis;
    private boolean running;
    private boolean frontCamera = true;

    public void start() {
        if (!running) {
            running = true;
            startedAt = System.currentTimeMillis();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            streamedMillis += System.currentTimeMillis() - startedAt;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Time streamed so far; no frame or byte is ever sent. */
    public Analytics getAnalytics() {
        long millis = streamedMillis + (running ? System.currentTimeMillis() - startedAt : 0);
        return new Analytics(millis / 1000, 0, 0);
    }
}
