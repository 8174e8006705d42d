package com.dalsaza.lite.audio.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A connection to the app's player, which lives as long as the process and is made on the first
 * connection. The listener hears of the connection on the main thread.
 */
public class PlayerConnection {
    private static Player player;

    private final Context context;
    private final PlayerConnectionListenerAdapter listener;
    private boolean connected;

    public PlayerConnection(Context context, PlayerConnectionListenerAdapter listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Hands the player to callback once connected, then disconnects. */
    public static void withPlayer(Context context, PlayerCallback callback) {
        PlayerConnection[] connections = new PlayerConnection[1];
        connections[0] = new PlayerConnection(context, new PlayerConnection$1(connections, callback));
        connections[0].connect();
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Connect());
    }

    public void disconnect() {
        connected = false;
    }

    /** The player while connected, else null. */
    public Player getPlayer() {
        return connected ? player : null;
    }

    private class Connect implements Runnable {
        @Override
        public void run() {
            // One player per application (a new application in a process, as under test, gets its own)
            if (player == null || player.getContext() != context) {
                player = new Player(context);
            }
            connected = true;
            listener.onConnected();
        }
    }
}
