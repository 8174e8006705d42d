package com.vk.stickers.a

/**
 * The app's purchase part of [StickersModuleBridge]; the stickers module asks it nothing yet.
 */
object CommonStickersPurchase
