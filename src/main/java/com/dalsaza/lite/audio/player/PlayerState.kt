package com.dalsaza.lite.audio.player

/** What the player does. */
enum class PlayerState {
    IDLE, PLAYING, PAUSED, STOPPED
}
