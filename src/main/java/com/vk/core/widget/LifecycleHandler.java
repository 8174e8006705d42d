package com.vk.core.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * A headless fragment added to an activity, through which views that are not fragments start
 * activities for a result; tag names the caller the result is meant for.
 */
public class LifecycleHandler extends Fragment {
    private static final String FRAGMENT_TAG = "LifecycleHandler";

    /** The activity's handler, added to it the first time. */
    public static LifecycleHandler install(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        LifecycleHandler handler = (LifecycleHandler) manager.findFragmentByTag(FRAGMENT_TAG);
        if (handler == null) {
            handler = new LifecycleHandler();
            manager.beginTransaction().add(handler, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return handler;
    }

    /** Told of the results of the activities started through the handler. */
    public interface Listener {
        default void onActivityResult(int requestCode, int resultCode, Intent data) {}
    }

    private final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Listener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startActivityForResult(String tag, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
