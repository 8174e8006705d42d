/*
 * Declares a class with no members that cannot be instantiated.
 */
package com.vk.api.polls

class PollGetVotersCompanion private constructor()
