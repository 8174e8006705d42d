package com.vk.im.engine.models

/** Which way from a weight a history is walked: to lower weights (BEFORE) or higher (AFTER). */
enum class Direction { BEFORE, AFTER }
