/*
 * Models a link attachment: url, title, description, site name, preview images, button action
 * settings, a link target, and optional AMP and Article data. It is built empty, from a url, from
 * another AttachLink via copyFrom, or from a Serializer through CREATOR and readFrom. readFrom and
 * serializeTo mirror each other field by field. The enums travel as ints, and the two optional
 * objects travel as nullable stream parcelables. getActualUrl chooses between the article and the
 * AMP page when a resolved address is needed.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.dto.articles.Article
import com.vk.im.engine.models.ButtonActionType
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.LinkTarget

class AttachLink() : Attach, WithCacheUrl, WithPreview {

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<AttachLink> = object : Serializer.Creator<AttachLink>() {
            override fun createFromSerializer(s: Serializer): AttachLink {
                return AttachLink(s)
            }

            override fun newArray(size: Int): Array<AttachLink?> {
                return arrayOfNulls(size)
            }
        }
    }

    override var localId = 0

    /**
     * ownerId is fixed at 0 and is neither serialized nor compared.
     */
    override val ownerId = 0

    override var syncState = AttachSyncState.DONE

    var url = ""

    var title = ""

    var description = ""

    var siteName = ""

    var previewImageList = ImageList()

    var subtitle = ""

    var buttonActionType = ButtonActionType.OPEN_URL

    var buttonActionTitle = ""

    var buttonActionGroupId = 0

    var target = LinkTarget.DEFAULT

    var ampLink: AMP? = null

    var article: Article? = null

    private constructor(s: Serializer) : this() {
        readFrom(s)
    }

    constructor(src: AttachLink) : this() {
        copyFrom(src)
    }

    /**
     * Only url is set here; every other field keeps its default, for example the OPEN_URL button
     * action and the DEFAULT target.
     */
    constructor(url: String) : this() {
        this.url = url
    }

    private fun readFrom(s: Serializer) {
        localId = s.readInt()
        syncState = AttachSyncState.fromInt(s.readInt())
        url = s.readString()!!
        title = s.readString()!!
        description = s.readString()!!
        siteName = s.readString()!!
        previewImageList = s.readStreamParcelable(ImageList::class.java.classLoader)!!
        subtitle = s.readString()!!
        // The enum fields are restored through fromInt and fromType from the ints that serializeTo
        // wrote via value and type.
        buttonActionType = ButtonActionType.fromInt(s.readInt())
        buttonActionTitle = s.readString()!!
        buttonActionGroupId = s.readInt()
        target = LinkTarget.fromType(s.readInt())
        // Unlike the required fields, ampLink and article are read without !!, so a null written
        // by serializeTo comes back as null.
        ampLink = s.readStreamParcelable(AMP::class.java.classLoader)
        article = s.readStreamParcelable(Article::class.java.classLoader)
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(localId)
        s.writeInt(syncState.value)
        s.writeString(url)
        s.writeString(title)
        s.writeString(description)
        s.writeString(siteName)
        s.writeStreamParcelable(previewImageList)
        s.writeString(subtitle)
        s.writeInt(buttonActionType.value)
        s.writeString(buttonActionTitle)
        s.writeInt(buttonActionGroupId)
        s.writeInt(target.type)
        s.writeStreamParcelable(ampLink)
        s.writeStreamParcelable(article)
    }

    fun copyFrom(src: AttachLink) {
        localId = src.localId
        syncState = src.syncState
        url = src.url
        title = src.title
        description = src.description
        siteName = src.siteName
        previewImageList = src.previewImageList
        subtitle = src.subtitle
        buttonActionType = src.buttonActionType
        buttonActionTitle = src.buttonActionTitle
        buttonActionGroupId = src.buttonActionGroupId
        target = src.target
        ampLink = src.ampLink
        article = src.article
    }

    /**
     * Returns the raw url, while getActualUrl resolves the article or AMP address instead.
     */
    override fun getLink(): String? {
        return url
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class. A null other fails here because its javaClass is
        // null.
        if (javaClass != other?.javaClass) return false

        other as AttachLink

        if (localId != other.localId) return false
        if (syncState != other.syncState) return false
        if (url != other.url) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (siteName != other.siteName) return false
        if (previewImageList != other.previewImageList) return false
        if (subtitle != other.subtitle) return false
        if (buttonActionType != other.buttonActionType) return false
        if (buttonActionTitle != other.buttonActionTitle) return false
        if (buttonActionGroupId != other.buttonActionGroupId) return false
        if (target != other.target) return false
        if (ampLink != other.ampLink) return false
        if (article != other.article) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int
        result = localId
        result = 31 * result + syncState.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + siteName.hashCode()
        result = 31 * result + previewImageList.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + buttonActionType.hashCode()
        result = 31 * result + buttonActionTitle.hashCode()
        result = 31 * result + buttonActionGroupId
        result = 31 * result + target.hashCode()
        // A null optional object contributes 0, which matches equals, where two nulls compare
        // equal.
        result = 31 * result + (ampLink?.hashCode() ?: 0)
        result = 31 * result + (article?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AttachLink(localId=$localId, syncState=$syncState, buttonActionType=$buttonActionType, buttonActionGroupId=$buttonActionGroupId, target=$target)"
    }

    fun hasPreviewImages(): Boolean {
        return previewImageList.hasImages()
    }

    /**
     * Links have no local preview, so every call returns an empty list.
     */
    override fun getLocalPreview(): ImageList {
        return ImageList()
    }

    /**
     * Returns a new ImageList built from previewImageList rather than the field itself.
     */
    override fun getPreview(): ImageList {
        return ImageList(previewImageList)
    }

    /**
     * The local val lets the smart cast hold. If the article reports isAvailable as true, its view
     * url wins; otherwise the AMP url is used, and with no ampLink the result is null. For
     * example, an unavailable article plus an AMP with url u yields u.
     */
    override fun getActualUrl(): String? {
        val article = article
        return if (article?.isAvailable() == true) article.getViewUrl() else ampLink?.url
    }

}
