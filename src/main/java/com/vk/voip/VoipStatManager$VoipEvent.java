/*
 * Enumerates eight call progress events, from remote ringing to timeout, that carry no data.
 */
package com.vk.voip;

public enum VoipStatManager$VoipEvent
{
    RemoteRinging, RemoteAccepted, ConnectionEstablished, RemoteDeclined, LocalDeclined, RemoteBusy, ConnectionLost, Timeout;

    private VoipStatManager$VoipEvent() {
    }

}
