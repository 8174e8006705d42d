package com.vk.stickers.a

/**
 * The app's account part of [StickersModuleBridge]; the stickers module asks it nothing yet.
 */
object CommonStickersAccount
