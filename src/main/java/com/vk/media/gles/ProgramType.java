/*
 * Five constants naming program kinds; no behavior is attached to them here.
 */
package com.vk.media.gles;

public enum ProgramType {
    TEXTURE_2D,
    TEXTURE_2D_YUV,
    TEXTURE_EXT,
    TEXTURE_EXT_BW,
    TEXTURE_EXT_FILT
}
