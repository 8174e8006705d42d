package com.vk.im.engine.reporters

/**
 * The engine's analytics reporters. The environment names them; no command of this build reports
 * yet.
 */
class ImReporters
