/*
 * Launches the system speech recognizer and reads back its reply; request code 34 ties the start
 * methods to extractSpeechResult, so changing it in one place breaks the match.
 */
package com.vk.core.utils;

import android.content.Intent;

import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.AppContextHolder;
import com.vk.core.widget.LifecycleHandler;
import com.dalsaza.lite.utils.L;

import java.util.ArrayList;

public class VoiceUtils {
    /**
     * True when at least one installed activity handles the speech recognition action.
     */
    public static boolean isAvailable() {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        return AppContextHolder.context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    public static void startVoiceInput(LifecycleHandler handler, String tag) {
        handler.startActivityForResult(tag, buildRecognitionIntent(), 34);
    }

    /**
     * Returns false only when no recognizer is installed; an exception while starting is logged,
     * and the method still returns true.
     */
    public static boolean startVoiceInputFromFragment(FragmentImpl fragment) {
        if (!isAvailable()) {
            return false;
        }
        try {
            fragment.startActivityForResult(buildRecognitionIntent(), 34);
        } catch (Exception e) {
            L.d(e, new Object[0]);
        }
        return true;
    }

    private static Intent buildRecognitionIntent() {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.MAX_RESULTS", 10);
        return intent;
    }

    public static String extractSpeechResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled result, or one for another request code, gives
        // null.
        if (requestCode != 34 || resultCode != -1 || data == null) {
            return null;
        }
        ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
        // Only the first of up to ten matches is returned.
        return matches.size() > 0 ? (String) matches.get(0) : null;
    }
}
