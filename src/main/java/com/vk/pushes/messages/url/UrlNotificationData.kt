/*
 * Adds a target URL and an external-open flag to the simple notification payload, filled either
 * from explicit arguments or from a raw string map.
 */
package com.vk.pushes.messages.url

import android.os.Bundle
import com.vk.pushes.messages.base.SimpleNotification

open class UrlNotificationData : SimpleNotification.Payload {

    val url: String

    val isExternalUrl: Boolean

    constructor(type: String?, stat: String?, title: String?, text: String?, image: String?, sound: String?, url: String,
                externalUrl: Boolean, bundle: Bundle? = null) : super(type, stat, title, text, image, sound, bundle) {
        this.url = url
        isExternalUrl = externalUrl
    }

    constructor(data: Map<String, String>) : super(data) {
        // From a map, a missing url becomes an empty string, and external_url counts as true only
        // when it is exactly "true".
        url = data.get("url") ?: ""
        isExternalUrl = "true" == data.get("external_url")
    }

}
