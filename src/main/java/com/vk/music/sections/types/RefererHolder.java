/*
 * Implemented by anything that can be given a PlayerRefer through setRefer.
 */
package com.vk.music.sections.types;

import com.vk.music.PlayerRefer;

public interface RefererHolder {
    void setRefer(PlayerRefer playerRefer);
}
