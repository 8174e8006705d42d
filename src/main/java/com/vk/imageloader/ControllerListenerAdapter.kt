package com.vk.imageloader

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/** A Fresco controller listener that does nothing unless a callback is overridden. */
open class ControllerListenerAdapter : BaseControllerListener<ImageInfo>()
