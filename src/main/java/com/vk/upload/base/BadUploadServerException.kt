/*
 * Signals an upload server failure, reusing UploadException's message and response handling.
 */
package com.vk.upload.base

open class BadUploadServerException : UploadException {
    constructor(message: String) : super(message)
    constructor(message: String, response: String) : super(message, response)
}
