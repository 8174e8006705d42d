package com.vk.api.account

import com.dalsaza.lite.api.ResultlessAPIRequest

/**
 * Hides a hint from help.
 */
class AccountHideHelpHint
/**
 * @param hintId Hint ID.
 */
(hintId: String) : ResultlessAPIRequest("account.hideHelpHint") {

    init {
        // The hint ID is sent as the hint_id request parameter.
        param("hint_id", hintId)
    }
}
