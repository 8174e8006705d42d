package com.vk.im.engine

/** Turns a file picked for a message into the form that is uploaded. */
interface FileConverter

/** The converter that keeps files as they are. */
class DefaultFileConverter : FileConverter
