package com.vk.attachpicker.stickers;

/** One sticker laid over an edited photo or story. */
public interface ISticker {
}
