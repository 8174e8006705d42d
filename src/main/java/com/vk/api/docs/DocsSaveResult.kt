package com.vk.api.docs

import com.dalsaza.lite.api.Document
import com.dalsaza.lite.data.JsonParser

/**
 * What docs.save answers for an uploaded file: the saved document.
 */
class DocsSaveResult(val document: Document?) : DocsSave4 {
    companion object {
        @JvmField
        val PARSER = JsonParser<DocsSaveResult> { DocsSaveResult(Document(it)) }
    }
}
