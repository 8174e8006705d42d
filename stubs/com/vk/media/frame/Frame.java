package com.vk.media.frame;

/** Stand-in for a camera frame of the device's GL pipeline: its pixels as bytes. */
public class Frame {
    public final byte[] data;

    public Frame(byte[] data) {
        this.data = data;
    }
}
