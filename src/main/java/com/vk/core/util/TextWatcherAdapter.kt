/*
 * Implements all three TextWatcher callbacks as empty bodies, so subclasses override only the
 * callbacks they need.
 */
package com.vk.core.util

import android.text.Editable
import android.text.TextWatcher

abstract class TextWatcherAdapter: TextWatcher {
  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

  override fun afterTextChanged(s: Editable) {}
}
