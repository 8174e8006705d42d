package com.vk.stickers.a

/**
 * The app's sticker hints part of [StickersModuleBridge]; the stickers module asks it nothing yet.
 */
object CommonStickerHints
