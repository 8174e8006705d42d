package com.vk.attachpicker.stickers;

/** A picture sticker. */
public class BitmapSticker implements ISticker {
}
