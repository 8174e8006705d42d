package com.vk.im.engine.models.content

/**
 * A request for money sent in a message: who asks, how much, in which currency.
 */
class MoneyRequest(val id: Int, val ownerId: Int, val amount: Long, val currency: String)
