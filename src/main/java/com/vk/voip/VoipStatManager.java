package com.vk.voip;

import com.dalsaza.lite.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of the current call, in the order they came; a new call starts a new list.
 */
public final class VoipStatManager {
    private static final List<VoipStatManager$VoipEvent> events = new ArrayList<>();

    private VoipStatManager() {
    }

    public static synchronized void startCall(int peerId) {
        events.clear();
        L.d("VoipStatManager", "call with " + peerId);
    }

    public static synchronized void onEvent(VoipStatManager$VoipEvent event) {
        events.add(event);
        L.d("VoipStatManager", event);
    }

    public static synchronized List<VoipStatManager$VoipEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
