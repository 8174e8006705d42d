/*
 * Defines the attach kinds built on IdAttach, and a helper that makes each kind's CREATOR from a
 * function reading a Serializer. Each kind's Serializer constructor calls read, which fills the
 * shared fields and then calls readMore. serializeTo writes the same fields and then calls
 * writeMore, so a kind's two hooks must keep the same order. Kinds that take a constructor value
 * (poll, sticker, money request) write that value before the shared fields. They read it in the
 * constructor's argument list, which runs before read.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.dto.polls.Poll
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Sticker
import com.vk.im.engine.models.content.MoneyRequest

/**
 * An attach that is a server object known by owner id and id; kept in its Serializer form as its
 * local id, sync state, id and owner id, then what a kind adds (writeMore / readMore).
 */
internal inline fun <reified T> creator(crossinline make: (Serializer) -> T) = object : Serializer.Creator<T>() {
    override fun createFromSerializer(s: Serializer) = make(s)
    // A typed array of nulls of T; this works here because T is reified.
    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}

abstract class IdAttach : AttachWithId {
    override var localId = 0
    override var syncState = AttachSyncState.DONE
    override var id = 0
    override var ownerId = 0

    /**
     * The order must match serializeTo: local id, sync state, id, owner id, then readMore. An
     * unknown sync state code makes fromInt throw.
     */
    protected fun read(s: Serializer) {
        localId = s.readInt()
        syncState = AttachSyncState.fromInt(s.readInt())
        id = s.readInt()
        ownerId = s.readInt()
        readMore(s)
    }

    protected open fun readMore(s: Serializer) {}

    protected open fun writeMore(s: Serializer) {}

    override fun serializeTo(s: Serializer) {
        s.writeInt(localId)
        s.writeInt(syncState.value)
        s.writeInt(id)
        s.writeInt(ownerId)
        writeMore(s)
    }

    override fun toString() = "${javaClass.simpleName}(localId=$localId, id=$id, ownerId=$ownerId)"
}

/** A video: its title, length in seconds, views, preview, player address, and whether the user may add it. */
class AttachVideo() : IdAttach() {
    var title = ""
    var duration = 0
    var views = 0
    var image = ImageList()
    var canAdd = false
    override var contentUrl = ""

    constructor(s: Serializer) : this() { read(s) }

    /**
     * Reads in writeMore's order: the preview comes back as a nested stream object, and canAdd is
     * true for any value other than 0.
     */
    override fun readMore(s: Serializer) {
        title = s.readString()!!
        duration = s.readInt()
        views = s.readInt()
        image = s.readStreamParcelable(ImageList::class.java.classLoader)!!
        canAdd = s.readInt() != 0
        contentUrl = s.readString()!!
    }

    override fun writeMore(s: Serializer) {
        s.writeString(title)
        s.writeInt(duration)
        s.writeInt(views)
        s.writeStreamParcelable(image)
        s.writeInt(if (canAdd) 1 else 0)
        s.writeString(contentUrl)
    }

    companion object {
        @JvmField
        val CREATOR = creator { AttachVideo(it) }
    }
}

/** An audio track; nativeId names it on the server (owner id and id). */
class AttachAudio() : IdAttach() {
    constructor(s: Serializer) : this() { read(s) }

    /**
     * For example, owner 5 and id 7 give "5_7"; a negative owner keeps its minus sign, as in
     * "-5_7".
     */
    val nativeId: String get() = "${ownerId}_$id"

    companion object {
        @JvmField
        val CREATOR = creator { AttachAudio(it) }
    }
}

/**
 * Adds one string, text, after the shared fields.
 */
class AttachWall() : IdAttach() {
    var text = ""

    constructor(s: Serializer) : this() { read(s) }

    override fun readMore(s: Serializer) { text = s.readString()!! }

    override fun writeMore(s: Serializer) = s.writeString(text)

    companion object {
        @JvmField
        val CREATOR = creator { AttachWall(it) }
    }
}

/** A comment on a wall post: id is the comment's, postId the post's. */
class AttachWallReply() : IdAttach() {
    var postId = 0

    constructor(s: Serializer) : this() { read(s) }

    override fun readMore(s: Serializer) { postId = s.readInt() }

    override fun writeMore(s: Serializer) = s.writeInt(postId)

    companion object {
        @JvmField
        val CREATOR = AttachWallReplyCreator()
    }
}

class AttachPoll(var poll: Poll) : IdAttach() {
    /**
     * The poll is read in the argument, so it comes off the stream before read takes the shared
     * fields; this matches serializeTo, which writes the poll first.
     */
    constructor(s: Serializer) : this(s.readStreamParcelable<Poll>(Poll::class.java.classLoader)) {
        read(s)
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(poll)
        super.serializeTo(s)
    }

    companion object {
        @JvmField
        val CREATOR = AttachPollCreator()
    }
}

class AttachSticker(var sticker: Sticker) : IdAttach() {
    /**
     * Arguments are evaluated left to right: sticker id, url, then the 1/0 animated flag, and only
     * then read. This is the order serializeTo writes.
     */
    constructor(s: Serializer) : this(Sticker(s.readInt(), s.readString()!!, s.readInt() != 0)) { read(s) }

    override fun serializeTo(s: Serializer) {
        s.writeInt(sticker.id)
        s.writeString(sticker.url)
        s.writeInt(if (sticker.animated) 1 else 0)
        super.serializeTo(s)
    }

    companion object {
        @JvmField
        val CREATOR = creator { AttachSticker(it) }
    }
}

/**
 * Adds nothing to the shared fields; its stream form is only local id, sync state, id and owner
 * id.
 */
class AttachCall() : IdAttach() {
    constructor(s: Serializer) : this() { read(s) }

    companion object {
        @JvmField
        val CREATOR = creator { AttachCall(it) }
    }
}

class AttachGiftSimple() : IdAttach() {
    constructor(s: Serializer) : this() { read(s) }

    companion object {
        @JvmField
        val CREATOR = creator { AttachGiftSimple(it) }
    }
}

class AttachGiftStickersProduct() : IdAttach() {
    constructor(s: Serializer) : this() { read(s) }

    companion object {
        @JvmField
        val CREATOR = creator { AttachGiftStickersProduct(it) }
    }
}

class AttachMoneyRequest(var moneyRequest: MoneyRequest) : IdAttach() {
    /**
     * Reads id, owner id, amount and currency in that order, before the shared fields, just as
     * serializeTo writes them.
     */
    constructor(s: Serializer) : this(MoneyRequest(s.readInt(), s.readInt(), s.readLong(), s.readString()!!)) { read(s) }

    override fun serializeTo(s: Serializer) {
        s.writeInt(moneyRequest.id)
        s.writeInt(moneyRequest.ownerId)
        s.writeLong(moneyRequest.amount)
        s.writeString(moneyRequest.currency)
        super.serializeTo(s)
    }

    companion object {
        @JvmField
        val CREATOR = creator { AttachMoneyRequest(it) }
    }
}
