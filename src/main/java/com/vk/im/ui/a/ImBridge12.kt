package com.vk.im.ui.a

/**
 * The messaging screens' link to the rest of the app, handed to them in their configs. No screen
 * of this build calls through it yet.
 */
class ImBridge12
