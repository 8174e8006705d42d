package com.vk.voip;

import com.dalsaza.lite.utils.L;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The calls' long poll: once the server, key and ts are loaded it asks the server for the
 * messages after ts, one request at a time, and hands each to VoipWrapper. A "failed" answer
 * loads the server again; after a failed request or server load (the server away) it asks again RETRY_MS later.
 */
public final class VoipLongPoll {
    private static final long RETRY_MS = 3000;
    private static VoipLongPoll current;
    private volatile boolean stopped;
    private String server;
    private String key;
    private long ts;

    /**
     * Starts polling for the signed-in user, in place of an earlier poll.
     */
    public static synchronized void start() {
        if (current != null) {
            current.stopped = true;
        }
        current = new VoipLongPoll();
        new VoipLongPoll$ServerLoader(current).run();
    }

    static void setTs(VoipLongPoll longPoll, long ts) {
        longPoll.ts = ts;
    }

    static long getTs(VoipLongPoll longPoll) {
        return longPoll.ts;
    }

    static void setServer(VoipLongPoll longPoll, String server) {
        longPoll.server = server;
    }

    static String getServer(VoipLongPoll longPoll) {
        return longPoll.server;
    }

    static void setKey(VoipLongPoll longPoll, String key) {
        longPoll.key = key;
    }

    /** Asks for the server again RETRY_MS later, unless the poll was stopped. */
    static void loadAgain(VoipLongPoll longPoll) {
        if (!longPoll.stopped) {
            Schedulers.io().scheduleDirect(new VoipLongPoll$ServerLoader(longPoll), RETRY_MS, TimeUnit.MILLISECONDS);
        }
    }

    static void startPolling(VoipLongPoll longPoll) {
        if (!longPoll.stopped) {
            Thread thread = new Thread(longPoll::poll, "VoipLongPoll");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void poll() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(35, TimeUnit.SECONDS).build();
        while (!stopped) {
            Request request = new Request.Builder().url(server + "?act=a_check&key=" + key + "&ts=" + ts + "&wait=25").build();
            try (Response response = client.newCall(request).execute()) {
                JSONObject json = new JSONObject(response.body().string());
                if (json.has("failed")) {
                    new VoipLongPoll$ServerLoader(this).run();
                    return;
                }
                JSONArray updates = json.getJSONArray("updates");
                ts = json.getLong("ts");
                for (int i = 0; i < updates.length() && !stopped; i++) {
                    VoipWrapper.INSTANCE.onVoipMessage(updates.getJSONObject(i), "longpoll");
                }
            } catch (Exception e) {
                L.w("VoipLongPoll", "long poll failed, trying again: " + e);
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException ended) {
                    return;
                }
            }
        }
    }
}
