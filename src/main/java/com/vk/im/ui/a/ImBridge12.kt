package com.vk.im.ui.a

/**
 * The messaging screens' link to the rest of the app, handed to them in their configs. No screen
 * of the app calls through it.
 */
class ImBridge12
