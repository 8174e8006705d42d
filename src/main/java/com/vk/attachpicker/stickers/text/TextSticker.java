package com.vk.attachpicker.stickers.text;

import com.vk.attachpicker.stickers.ISticker;

/** A text sticker. */
public class TextSticker implements ISticker {
}
