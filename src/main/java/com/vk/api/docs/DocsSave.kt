package com.vk.api.docs

/**
 * The docs.save request as callers name it: DocsSave.create(file) saves an uploaded document.
 */
typealias DocsSave = DocsSave1<DocsSaveResult>
