package com.vk.voip

/**
 * The call sounds the app chooses a file or resource for (VoipAppBinding.soundUri).
 */
enum class SoundEvent {
    IncomingCall, HangupByError, HangupLocal, HangupHandledByAnotherInstance, HangupRemote, CallHold,
    HangupRemoteBusy, WaitingForAccept, WaitingForAcceptConfirmed, Connected, Connecting, Reconnecting
}
