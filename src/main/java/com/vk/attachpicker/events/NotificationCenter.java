package com.vk.attachpicker.events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus: listeners added for an event id hear each object posted under that id,
 * on the main thread.
 */
public class NotificationCenter {
    private static final NotificationCenter INSTANCE = new NotificationCenter();

    private final List<Integer> ids = new ArrayList<>();
    private final List<NotificationListener<?>> listeners = new ArrayList<>();
    private final Map<NotificationListener<?>, Integer> targets = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NotificationCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(int id, NotificationListener<?> listener) {
        ids.add(id);
        listeners.add(listener);
    }

    /** Adds a listener for the id's events aimed at one target (a player's id); a plain post aims at none. */
    public synchronized void addListenerForId(int id, int targetId, NotificationListener<?> listener) {
        addListener(id, listener);
        targets.put(listener, targetId);
    }

    /** Removes the listener from every id it was added for. */
    public synchronized void removeListener(NotificationListener<?> listener) {
        targets.remove(listener);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener) {
                ids.remove(i);
                listeners.remove(i);
            }
        }
    }

    /** Tells the id's listeners now when called on the main thread, else on it soon after. */
    public void post(int id, Object obj) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(id, obj);
        } else {
            handler.post(() -> deliver(id, obj));
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(int id, Object obj) {
        List<NotificationListener<Object>> targets = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i) == id && !this.targets.containsKey(listeners.get(i))) targets.add((NotificationListener<Object>) listeners.get(i));
            }
        }
        for (NotificationListener<Object> listener : targets) {
            listener.onNotification(id, 0, obj);
        }
    }
}
