package com.dalsaza.lite.jobs

/**
 * What the app hands each of its jobs when it runs it (see [VkInstantJob]).
 */
class JobsPayload
