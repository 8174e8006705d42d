/*
 * Acts as an index callback: invoking it with index 0 passes the stored numbers string to the copy
 * listener, and any other index does nothing.
 */
package com.vk.im.ui.components.viewcontrollers.popup

class DelegateSpansNumbersActions(
        private val onCopyToClipboardListener: ((String) -> Unit)?,
        private val numbers: String)
    : (Int) -> Unit {

    //region INTERFACE
    override fun invoke(number: Int) = onNumberSelected(number)
    //endregion

    fun onNumberSelected(number: Int) {
        if (number == 0) {
            onCopyToClipboardListener?.invoke(numbers)
        }
    }
}
