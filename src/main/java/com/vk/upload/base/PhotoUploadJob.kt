package com.vk.upload.base

/**
 * An upload of a photo to an owner's (a user's or, below zero, a community's) photos.
 */
abstract class PhotoUploadJob<T>(sourceFilePath: String, val ownerId: Int) : FileUploadJob<T>(sourceFilePath)
