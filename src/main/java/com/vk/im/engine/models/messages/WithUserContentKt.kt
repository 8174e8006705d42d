/*
 * Extension helpers for WithUserContent that query and edit a message's text, its attaches and its
 * nested forward and reply messages. Most attach lookups take a nested flag. False looks only at
 * the message's own attaches, while true also walks each nested message depth-first through the
 * private recursive helpers at the end. Each helper pairs a per-message step with a per-list step
 * that calls back into it, so recursion stops at messages with no nested messages. Class checks
 * come in two kinds: exact class equality, or isAssignableFrom, which also accepts subclasses.
 */
package com.vk.im.engine.models.messages

import com.vk.dto.polls.Poll
import com.vk.im.engine.exceptions.ImEngineException
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.attaches.AttachCall
import com.vk.im.engine.models.attaches.AttachGiftSimple
import com.vk.im.engine.models.attaches.AttachGiftStickersProduct
import com.vk.im.engine.models.attaches.AttachGraffiti
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.im.engine.models.attaches.AttachSticker
import com.vk.im.engine.models.content.MoneyRequest

fun WithUserContent.hasText() = text.isNotEmpty()
fun WithUserContent.hasAttaches() = attaches.isNotEmpty()
fun WithUserContent.hasNestedMsgs() = nestedMsgs.isNotEmpty()
/**
 * Looks only at direct nested messages, so a forward inside another forward is not seen.
 */
fun WithUserContent.hasFwd() = nestedMsgs.any { it.type == NestedMsg.Type.FWD }
fun WithUserContent.hasReply() = nestedMsgs.any { it.type == NestedMsg.Type.REPLY }
/**
 * True when none of the links, geo and attaches flags is set; text is not checked.
 */
fun WithUserContent.hasNoContent() = !hasLinks && !hasGeo && !hasAttaches

fun WithUserContent.getFwdMsgs() = nestedMsgs.filter { it.type == NestedMsg.Type.FWD }
/**
 * Returns the first REPLY among direct nested messages, or null when there is none.
 */
fun WithUserContent.getReplyMsg() = nestedMsgs.firstOrNull { it.type == NestedMsg.Type.REPLY }
fun WithUserContent.findNestedMsg(type: NestedMsg.Type) = nestedMsgs.firstOrNull { it.type == type }

// Matches the exact attach class only, subclasses do not count
fun WithUserContent.hasAttachOfType(attachClass: Class<out Attach>, nested: Boolean = false) = findAttachWhere({ it.javaClass == attachClass }, nested) != null

fun WithUserContent.hasAttach(attachLocalId: Int, nested: Boolean) = findAttach(attachLocalId, nested) != null
/**
 * The first match in depth-first order wins, so an attach deeper in the tree with the same localId
 * is never returned.
 */
fun WithUserContent.findAttach(attachLocalId: Int, nested: Boolean) = findAttachWhere({ it.localId == attachLocalId }, nested)
fun WithUserContent.findAttachWhere(condition: (Attach) -> Boolean, nested: Boolean) = findAttachRecursive(this, this, condition, nested)
/**
 * Fills in pre-order: the message's own attaches first, then each nested message's attaches, each
 * followed by those of its own nested messages.
 */
fun WithUserContent.getAttaches(nested: Boolean): Collection<Attach> = ArrayList<Attach>().also { collectAttachesTo(nested, it) }
/**
 * Replaces in place every attach with the same localId, not only the first, and with nested true
 * also reaches matches in nested messages.
 */
fun WithUserContent.updateAttach(attach: Attach, nested: Boolean) = replaceAttaches(nested, { it.localId == attach.localId }) { attach }
/**
 * Unlike hasAttachOfType, subclasses of attachClass are included because the collector uses
 * isAssignableFrom.
 */
fun <T : Attach> WithUserContent.getAttachesOfClass(attachClass: Class<T>, nested: Boolean): List<T> = ArrayList<T>().also { collectAttachesOfClass(attachClass, nested, it) }
/**
 * Own attaches are searched before any nested message, then each nested message in order and
 * depth-first, and subclasses match. Returns null when nothing matches.
 */
fun <T : Attach> WithUserContent.findFirstAttachOfClass(attachClass: Class<T>, nested: Boolean): T? {
    for (attach in attaches) {
        if (attachClass.isAssignableFrom(attach.javaClass)) {
            @Suppress("UNCHECKED_CAST")
            return attach as T
        }
    }
    if (nested) {
        for (nestedMsg in nestedMsgs) {
            // Passing nested on keeps the search going through every depth.
            val findFirstAttachOfClass = nestedMsg.findFirstAttachOfClass(attachClass, nested)
            if (findFirstAttachOfClass != null) {
                return findFirstAttachOfClass
            }
        }
    }
    return null
}
fun <T : Attach> WithUserContent.collectAttachesOfClass(attachClass: Class<T>, nested: Boolean, out: MutableList<T>) = collectAttachesOfClassRecursive(this, this, attachClass, nested, out)

/**
 * includeNested still reaches every depth: forEachNestedMsg is called without recursion, but each
 * nested message runs forEachAttach itself with the same flag.
 */
fun WithUserContent.forEachAttach(block: (Attach) -> Unit, includeNested: Boolean) {
    attaches.forEach(block)
    if (includeNested) {
        forEachNestedMsg({ it.forEachAttach(block, includeNested) }, false)
    }
}

fun WithUserContent.forEachNestedMsg(block: (NestedMsg) -> Unit, nested: Boolean) {
    nestedMsgs.forEach { msg ->
        block.invoke(msg)
        // The block sees a parent before its children, so the visit order is pre-order.
        if (nested)
            msg.forEachNestedMsg(block, nested)
    }
}

fun WithUserContent.collectAttachesTo(nested: Boolean, out: MutableList<Attach>) = collectAttachesRecursive(this, this, nested, out)
fun WithUserContent.replaceAttaches(nested: Boolean, condition: (Attach) -> Boolean, replacement: (Attach) -> Attach) = replaceAttachesRecursive(this, this, nested, condition, replacement)

/**
 * Visits direct nested messages only, since nested is false.
 */
fun WithUserContent.forEachFwd(block: (NestedMsg) -> Unit) = forEachNestedMsg({ nestedMsg ->
    if (nestedMsg.type == NestedMsg.Type.FWD) {
        block.invoke(nestedMsg)
    }
}, false)

fun WithUserContent.forEachReply(block: (NestedMsg) -> Unit) = forEachNestedMsg({ nestedMsg ->
    if (nestedMsg.type == NestedMsg.Type.REPLY) {
        block.invoke(nestedMsg)
    }
}, false)

/**
 * Counts only direct nested messages of the given type, giving 0 when there are none.
 */
fun WithUserContent.countNestedMsgs(type: NestedMsg.Type): Int = nestedMsgs.count { it.type == type }

fun WithUserContent.hasGiftSimple() = hasAttachOfType(AttachGiftSimple::class.java)
fun WithUserContent.hasGiftStickersProduct() = hasAttachOfType(AttachGiftStickersProduct::class.java)
fun WithUserContent.hasVOrWContent() = hasVideo || hasWall
fun WithUserContent.hasCall() = hasAttachOfType(AttachCall::class.java)
fun WithUserContent.hasMoneyRequest() = hasAttachOfType(AttachMoneyRequest::class.java)
/**
 * Throws ImEngineException unless isMoneyRequestMsg is set. The lookup then uses own attaches
 * only, matching the exact class, and the !! throws if no such attach is there.
 */
fun WithUserContent.getMoneyRequest(): MoneyRequest {
    if (!isMoneyRequestMsg) {
        throw ImEngineException("Msg not contains MoneyRequest")
    }
    return findAttachOfClass(AttachMoneyRequest::class.java)!!.moneyRequest
}

fun WithUserContent.hasPoll() = hasAttachOfType(AttachPoll::class.java)
/**
 * Same pattern as getMoneyRequest, gated by isPollMsg and reading the poll of the first own
 * AttachPoll.
 */
fun WithUserContent.getPoll(): Poll {
    if (!isPollMsg) {
        throw ImEngineException("Msg not contains Poll")
    }
    return findAttachOfClass(AttachPoll::class.java)!!.poll
}


fun WithUserContent.hasSticker() = hasAttachOfType(AttachSticker::class.java)
fun WithUserContent.hasGraffiti() = hasAttachOfType(AttachGraffiti::class.java)
fun WithUserContent.hasAudioMsg() = hasAttachOfType(AttachAudioMsg::class.java)

/**
 * Empty attaches count as a single type. Example: two AttachSticker then an AttachPoll passes
 * index 1 and returns false at index 2, while one attach returns true without entering the loop.
 */
fun WithUserContent.hasSingleAttachType(): Boolean {
    if (!hasAttaches)
        return true

    var clazz = attaches[0].javaClass
    for (i in 1 until attaches.size) {
        if (attaches[i].javaClass != clazz)
            return false

        clazz = attaches[i].javaClass
    }
    return true
}


// Own attaches only, exact class match
private fun <T : Attach> WithUserContent.findAttachOfClass(clazz: Class<T>): T? {
    for (attach in attaches) {
        if (attach.javaClass == clazz) {
            @Suppress("UNCHECKED_CAST")
            return attach as T
        }
    }
    return null
}

/**
 * Own attaches are tested first, and nested messages are searched only when none matches and
 * nested is true, so a match in a message beats any in its children. rootMsg is passed along
 * unchanged.
 */
private fun findAttachRecursive(rootMsg: WithUserContent, msg: WithUserContent, condition: (Attach) -> Boolean, nested: Boolean): Attach? = msg.attaches.firstOrNull { condition(it) } ?: if (nested) findAttachInList(rootMsg, msg.nestedMsgs, condition, nested)
else null

/**
 * firstNotNullOfOrNull stops at the first nested message whose subtree yields a match, so later
 * siblings are not searched.
 */
private fun findAttachInList(rootMsg: WithUserContent, msgs: List<WithUserContent>, condition: (Attach) -> Boolean, nested: Boolean): Attach? = msgs.firstNotNullOfOrNull { findAttachRecursive(rootMsg, it, condition, nested) }


private fun <T : Attach> collectAttachesOfClassRecursive(rootMsg: WithUserContent, msg: WithUserContent, clazz: Class<T>, nested: Boolean, out: MutableList<T>) {
    @Suppress("UNCHECKED_CAST")
    out.addAll(if (msg.hasAttaches) msg.attaches.filter { clazz.isAssignableFrom(it.javaClass) } as List<T> else emptyList())
    if (nested) {
        collectAttachesOfClassInList(rootMsg, msg.nestedMsgs, clazz, nested, out)
    }
}

private fun <T : Attach> collectAttachesOfClassInList(rootMsg: WithUserContent, msgs: List<WithUserContent>, clazz: Class<T>, nested: Boolean, out: MutableList<T>) = msgs.forEach {
    collectAttachesOfClassRecursive(rootMsg, it, clazz, nested, out)
}

private fun collectAttachesRecursive(rootMsg: WithUserContent, msg: WithUserContent, nested: Boolean, out: MutableList<Attach>) {
    out.addAll(msg.attaches)
    if (nested) {
        collectAttachesInList(rootMsg, msg.nestedMsgs, nested, out)
    }
}

private fun collectAttachesInList(rootMsg: WithUserContent, nestedMsgs: List<WithUserContent>, nested: Boolean, out: MutableList<Attach>) = nestedMsgs.forEach { collectAttachesRecursive(rootMsg, it, nested, out) }


private fun replaceAttachesRecursive(rootMsg: WithUserContent, msg: WithUserContent, nested: Boolean, condition: (Attach) -> Boolean, replacement: (Attach) -> Attach) {
    // listIterator.set swaps elements in place, keeping positions and list size. It requires
    // attaches to support set, or it throws UnsupportedOperationException.
    val iterator = msg.attaches.listIterator()
    while (iterator.hasNext()) {
        val attach = iterator.next()
        if (condition.invoke(attach)) {
            // replacement receives the old attach, so it can build the new one from it.
            iterator.set(replacement.invoke(attach))
        }
    }
    if (nested) {
        replaceAttachesInList(rootMsg, msg.nestedMsgs, nested, condition, replacement)
    }
}

/**
 * Each nested message is handled with the same nested flag, so the walk covers all depths.
 */
private fun replaceAttachesInList(rootMsg: WithUserContent, nestedMsgs: List<WithUserContent>, nested: Boolean, condition: (Attach) -> Boolean, replacement: (Attach) -> Attach) = nestedMsgs.forEach { replaceAttachesRecursive(rootMsg, it, nested, condition, replacement) }
