/*
 * Plays notification sounds and vibrations for native code, which is identified by a handle, and
 * reports their end back through two native callbacks. play saves the current audio mode, switches
 * to normal mode, starts a MediaPlayer on the notification stream and then takes transient audio
 * focus. Completion, error and stopPlayback give the focus back and restore the saved mode.
 * vibrate skips the actual buzz in silent or do-not-disturb modes, but still posts the completion
 * callback on the main looper after the requested duration. destroy cancels pending work and
 * zeroes the handle, so later callbacks stop reaching native code.
 */
package ru.pelraro.voip2;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import java.io.IOException;

import org.b.a.Log;

/**
 * Registers itself for audio focus changes and for the player's completion and errors, so all
 * those callbacks land in this one object.
 */
class Player implements
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "system_player";
    /**
     * Posted by vibrate to fire once the vibration time has passed; it checks the handle because
     * destroy may have zeroed it in the meantime.
     */
    private final Runnable _vibroComplete = new Runnable() {
        @Override
        public void run() {
            if (_hasVibro && _nativeHandler != 0) {
                nativeOnVibroComplete(_nativeHandler);
            }
        }
    };

    private final Context _context;
    private final Vibrator _vibrator;
    private final AudioManager _audioManager;
    private final boolean _hasVibro;
    private final ContentResolver _contentResolver;
    /**
     * Native handle passed back in every callback; zero means destroyed and suppresses them.
     */
    private long _nativeHandler;
    private boolean _audioFocusGained;
    private MediaPlayer _mediaPlayer;
    private Handler _vibroHandler;

    /**
     * Settings.Global key for the system ZEN mode; any value other than ZEN_MODE_OFF counts as
     * do-not-disturb.
     */
    private static final String ZEN_MODE = "zen_mode";
    private static final int ZEN_MODE_OFF = 0;
    private static final int ZEN_MODE_IMPORTANT_INTERRUPTIONS = 1;
    private static final int ZEN_MODE_NO_INTERRUPTIONS = 2;
    private static final int ZEN_MODE_ALARMS = 3;

    private NotificationManager notificationManager;

    /**
     * Audio mode saved before play switched to normal; -1 means nothing is saved.
     */
    private int audioModeAtStart = -1;

    Player(Context context, long nativeHandler) {
        _nativeHandler = nativeHandler;
        _context = context;
        _vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibration is attempted only when a vibrator service exists and reports hardware.
        _hasVibro = _vibrator != null && _vibrator.hasVibrator();
        _contentResolver = _context.getContentResolver();

        notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void dumpAudioSettings(AudioManager am) {
        int ringerMode = am.getRingerMode();
        int mode = am.getMode();
        boolean on = am.isSpeakerphoneOn();
        boolean wired = am.isWiredHeadsetOn();
        boolean sco = am.isBluetoothScoOn();
        boolean a2dp = am.isBluetoothA2dpOn();
        boolean sco1 = am.isBluetoothScoAvailableOffCall();
        Log.a(TAG, "dumpAudioSettings ringerMode=" + ringerMode +
                ", audioMode=" + mode + ", loudspeakerOn=" + on +
                ", wiredHeadsetOn=" + wired + ", bluetoothScoOn=" + sco +
                ", bluetoothA2dpOn=" + a2dp + ", bluetoothScoAvailableOffCall=" + sco1);
    }

    /**
     * Takes its answer from the API 23 interruption filter when that filter is restrictive, and
     * otherwise from the ZEN mode setting; it returns false when neither source answers.
     */
    private boolean isDontDisturbMode() {
        Boolean disturbMode = null;
        if (android.os.Build.VERSION.SDK_INT >= 23 && notificationManager != null) {
            int interruptionFilter = notificationManager.getCurrentInterruptionFilter();
            // Filters above INTERRUPTION_FILTER_ALL restrict interruptions and mean
            // do-not-disturb; ALL or UNKNOWN leaves the answer open for the ZEN fallback.
            if (interruptionFilter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
                    && interruptionFilter > NotificationManager.INTERRUPTION_FILTER_ALL) {
                disturbMode = true;
            }
            Log.a(TAG, "isDontDisturbMode interruptionFilter=" + interruptionFilter);
        }
        // fall back to the global ZEN mode setting when the interruption filter gave no answer
        if (disturbMode == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                int zenMode = android.provider.Settings.Global.getInt(_contentResolver,
                        ZEN_MODE);
                disturbMode = zenMode != ZEN_MODE_OFF;
                Log.a(TAG, "isDontDisturbMode zenMode=" + zenMode);
            } catch (Throwable t) {
                Log.a(TAG, "failed to read current ZEN mode");
            }
        }
        // disturbMode is boxed from the literal true, which yields Boolean.TRUE, so the identity
        // check holds; null, meaning no source answered, counts as false.
        return disturbMode == Boolean.TRUE;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.a(TAG, "onAudioFocusChange focusChange=" + focusChange);
        // Any loss, transient or not, clears the flag, so a later releaseAudioFocus does not
        // abandon focus it no longer holds.
        _audioFocusGained = focusChange == AudioManager.AUDIOFOCUS_GAIN;
    }

    protected native void nativeOnPlaybackComplete(long handle, boolean error);

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (_mediaPlayer != null) {
            _mediaPlayer.release();
            _mediaPlayer = null;
            releaseAudioFocus();
            restoreAudioSettings();
            if (_nativeHandler != 0)
                nativeOnPlaybackComplete(_nativeHandler, false);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Unlike onCompletion, cleanup here runs only while the native handle is set.
        if (_mediaPlayer != null && _nativeHandler != 0) {
            _mediaPlayer.release();
            _mediaPlayer = null;
            releaseAudioFocus();
            restoreAudioSettings();
            nativeOnPlaybackComplete(_nativeHandler, true);
        }
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion and native code hears of the end only once.
        return true;
    }

    /**
     * Removes the pending vibration callback first, then stops sound and vibration; zeroing the
     * handle afterwards keeps any late callback from reaching native code.
     */
    void destroy() {
        if (_vibroHandler != null)
            _vibroHandler.removeCallbacks(_vibroComplete);

        stopPlayback();
        stopVibra();
        _nativeHandler = 0;
        _mediaPlayer = null;
    }

    protected native void nativeOnVibroComplete(long handle);

    /**
     * Abandons focus only if it was granted and has not been lost since.
     */
    private void releaseAudioFocus() {
        if (_audioFocusGained) {
            _audioManager.abandonAudioFocus(this);
            _audioFocusGained = false;
        }
    }

    private void requestAudioFocus() {
        int result = _audioManager.requestAudioFocus(this, AudioManager.STREAM_NOTIFICATION,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The flag records only a grant, so a refused request never leads to abandonAudioFocus.
        _audioFocusGained = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.a(TAG, "requestAudioFocus: failed to get audio focus, result=" + result);
        }
    }

    /**
     * Puts back the mode stored by storeAudioSettings when it differs from the current one, then
     * clears the slot so the next play stores afresh.
     */
    private void restoreAudioSettings() {
        if (audioModeAtStart != -1 && _audioManager.getMode() != audioModeAtStart) {
            _audioManager.setMode(audioModeAtStart);
        }

        audioModeAtStart = -1;
    }

    private void storeAudioSettings() {
        // Only the first store counts, so back-to-back play calls keep the mode that was in force
        // before the first one, not the normal mode that play itself set.
        if (audioModeAtStart == -1) {
            audioModeAtStart = _audioManager.getMode();
        }
    }

    void play(String uri) {
        dumpAudioSettings(_audioManager);
        // A player still running from an earlier play is released before the new one replaces it;
        // its focus and saved mode carry over.
        if (_mediaPlayer != null) {
            _mediaPlayer.release();
        }

        _mediaPlayer = new MediaPlayer();
        boolean prepared = false;
        final Uri audioUri = Uri.parse(uri);
        try {
            // The mode is saved before switching to normal, so restoreAudioSettings can return to,
            // for example, an in-call mode when the sound ends.
            storeAudioSettings();

            if (_audioManager.getMode() != AudioManager.MODE_NORMAL) {
                _audioManager.setMode(AudioManager.MODE_NORMAL);
            }

            _mediaPlayer.setDataSource(_context, audioUri);
            _mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            _mediaPlayer.setOnCompletionListener(this);
            _mediaPlayer.setOnErrorListener(this);
            // prepare blocks until the source is ready; an IOException here lands in the catch
            // below.
            _mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            Log.a(TAG, "play: failed to prepare player " + e);
            _mediaPlayer.release();
            _mediaPlayer = null;
            restoreAudioSettings();
        }

        // An IOException releases the new player and restores the audio mode; play() then returns
        // without reporting anything to native code.
        if (!prepared)
            return;

        try {
            _mediaPlayer.start();
            // Focus is requested only after start succeeds, and a refused request still lets the
            // sound play.
            requestAudioFocus();
        } catch (Exception e) {
            //media player is in a bad state
            _mediaPlayer.release();
            _mediaPlayer = null;
            return;
        }
    }

    /**
     * Stops and releases any live player, hands back focus and restores the saved mode; an
     * exception thrown in the block is swallowed.
     */
    void stopPlayback() {
        dumpAudioSettings(_audioManager);
        if (_mediaPlayer != null) {
            try {
                _mediaPlayer.stop();
                _mediaPlayer.release();
                releaseAudioFocus();
                restoreAudioSettings();
            } catch (Exception e) {
                //nothing can be done here
            }
        }
    }

    void stopVibra() {
        if (_vibrator != null && _hasVibro)
            _vibrator.cancel();
    }

    /**
     * Does nothing unless the device vibrates and duration is positive; duration is in
     * milliseconds, as both Vibrator.vibrate and postDelayed take it.
     */
    void vibrate(long duration) {
        if (_vibrator != null && duration > 0 && _hasVibro) {
            boolean ignoreVibroMode = false;
            // A silent ringer or do-not-disturb suppresses the buzz, but the completion timer
            // below still runs, so native code gets its callback on schedule.
            if (isDontDisturbMode() || _audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                ignoreVibroMode = true;
            }
            if (!ignoreVibroMode) {
                _vibrator.vibrate(duration);
            }

            // The handler is created lazily on the main looper, so the completion runs on the main
            // thread whatever thread called vibrate.
            if (_vibroHandler == null)
                _vibroHandler = new Handler(Looper.getMainLooper());

            // Drops any earlier pending completion, so overlapping vibrate calls produce one
            // callback, timed from the latest call.
            _vibroHandler.removeCallbacks(_vibroComplete);
            _vibroHandler.postDelayed(_vibroComplete, duration);
        }
    }
}
