/*
 * Empty class whose private constructor keeps any code outside it from creating an instance.
 */
package com.vk.pushes.messages.url

class BirthdayNotificationStatics private constructor()
