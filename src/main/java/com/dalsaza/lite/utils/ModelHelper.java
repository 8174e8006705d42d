/*
 * Static helpers that apply one operation to each ActiveModel in a varargs list, saving and
 * restoring each model's state in a Bundle under a key built from its position.
 */
package com.dalsaza.lite.utils;

import android.os.Bundle;

import com.vk.music.engine.ActiveModel;

public final class ModelHelper {
    public static void saveStates(Bundle data, ActiveModel... models) {
        int i = 0;
        for (ActiveModel model : models) {
            // Keys are "s" plus the index, so the third model goes under "s2"; restoreStates must
            // get the models in the same order.
            data.putBundle("s" + i, model.saveState());
            i++;
        }
    }

    public static void startAll(ActiveModel... models) {
        for (ActiveModel model : models) {
            model.activate();
        }
    }

    public static void restoreStates(Bundle data, ActiveModel... models) {
        int i = 0;
        for (ActiveModel model : models) {
            Bundle state = data.getBundle("s" + i);
            // A model with no saved bundle under its key keeps its current state.
            if (state != null) {
                model.restoreState(state);
            }
            i++;
        }
    }

    /**
     * Calls activate on each model, exactly as startAll does.
     */
    public static void prepareAll(ActiveModel... models) {
        for (ActiveModel model : models) {
            model.activate();
        }
    }
}
