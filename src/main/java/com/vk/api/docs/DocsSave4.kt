package com.vk.api.docs

/**
 * A document docs.save can answer with (a file, a graffiti, a voice message), read by the parser
 * a DocsSave1 request is made with.
 */
interface DocsSave4
