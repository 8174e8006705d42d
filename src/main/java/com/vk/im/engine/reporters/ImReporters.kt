package com.vk.im.engine.reporters

/**
 * The engine's analytics reporters. The environment names them; no engine command reports
 * through them.
 */
class ImReporters
