package com.vk.extensions

fun CharSequence?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

/** Whether the text is an e-mail address. */
fun isEmailValid(text: CharSequence?): Boolean = text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()
