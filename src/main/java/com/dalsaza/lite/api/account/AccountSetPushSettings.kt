package com.dalsaza.lite.api.account

import com.dalsaza.lite.api.ResultlessAPIRequest

/** Sets one push setting of this device: key (as "msg") to its value (as "on", "off"). */
class AccountSetPushSettings(deviceId: String, key: String, value: String) : ResultlessAPIRequest("account.setPushSettings") {
    init {
        param("device_id", deviceId)
        param("key", key)
        param("value", value)
    }
}
