/*
 * Declares no members, and its private constructor blocks creation from outside.
 */
package com.vk.im.engine.models.camera

class PhotoParamsCompanion private constructor()
